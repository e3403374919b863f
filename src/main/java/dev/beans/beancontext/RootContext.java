package dev.beans.beancontext;

import java.beans.beancontext.BeanContextServices;
import java.beans.beancontext.BeanContextServicesSupport;

/**
 * This class build a BeanContextServices that has to be root point for getting services in the system.
 */
public class RootContext extends BeanContextServicesSupport {

  /**
   * The only instance of this object in the system
   */
  protected static RootContext fInstance = null;

  protected RootContext() {
  }

  /**
   * The instance is created on the first call and reused afterwards.
   */
  public static BeanContextServices getInstance() {
    if (fInstance == null) {
      fInstance = new RootContext();
    }
    return fInstance;
  }

}
