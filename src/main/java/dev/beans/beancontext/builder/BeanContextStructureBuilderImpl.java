/*
 * Turns a tree of node definitions into live bean context hierarchies, one per path and identity.
 * init walks the definition into a NodeHolder tree in which only the root and delimiter nodes open
 * path segments, and getNode resolves slash or backslash paths against it. buildContext then
 * creates contexts, service providers and leaf children under the entry context for that path. It
 * records three caches: path root contexts by path and identity, entry contexts of nested
 * delimiter paths, and terminator contexts by path root. Membership listeners drop a cache entry
 * when its context leaves its parent, and init must run before any lookup or build.
 */
package dev.beans.beancontext.builder;

import dev.beans.beancontext.CompoundServiceProvider;
import dev.beans.beancontext.Deassembler;
import dev.beans.beancontext.DiscoverableServiceProvider;
import dev.beans.beancontext.RootContext;
import dev.beans.beancontext.builder.structure.BeanContextChildDef;
import dev.beans.beancontext.builder.structure.BeanContextDef;
import dev.beans.beancontext.builder.structure.BeanContextServicesDef;
import dev.beans.beancontext.builder.structure.CompoundProviderDef;
import dev.beans.beancontext.builder.structure.InstantiationDef;
import dev.beans.beancontext.builder.structure.Leave;
import dev.beans.beancontext.builder.structure.Node;
import dev.beans.beancontext.builder.structure.ProviderDef;
import dev.beans.beancontext.builder.structure.ServiceDef;
import dev.entities.IdentityHolder;
import dev.entities.Named;
import dev.util.HashedArrayList;
import dev.util.HashedList;

import java.beans.beancontext.BeanContext;
import java.beans.beancontext.BeanContextChild;
import java.beans.beancontext.BeanContextMembershipEvent;
import java.beans.beancontext.BeanContextMembershipListener;
import java.beans.beancontext.BeanContextServiceProvider;
import java.beans.beancontext.BeanContextServices;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.StringTokenizer;

public class BeanContextStructureBuilderImpl implements BeanContextStructureBuilder
{
  //Data
  protected Node fRootNode = null;
  /**
   * Entry context for the root path: getContextEntry returns it for null, "/" or backslash paths,
   * and release deassembles from it.
   */
  protected RootContext fRootContext = (RootContext)RootContext.getInstance();
  /**
   * Path root contexts: for each path string, a list of the contexts built there by buildContext,
   * keyed by their identity.
   */
  protected BeanContextCache fBeanContextCache = new BeanContextCache();
  /**
   * Entry contexts of nested delimiter paths, keyed by the path string formed in cacheEntryContext
   * and then by the entry context's own identity.
   */
  private BeanContextCache fEntryPointsCache = new BeanContextCache();
  /**
   * Top of the NodeHolder tree built by init; every getNode walk starts here, so it is null until
   * init has run.
   */
  protected NodeHolder fRootHodeHolder = null;
  /**
   * Maps each path root context to the terminator context built beneath it; a later terminator for
   * the same root replaces the earlier one.
   */
  protected HashMap fTerminatorContextCache = new HashMap();

  /**
   * Leaves the builder unusable until init is called with a root node.
   */
  public BeanContextStructureBuilderImpl()
  {
    super();
  }

  public BeanContextStructureBuilderImpl(Node aRootNode)
  {
    init(aRootNode);
  }

/**
 * Initialize builder before using
 *
 * @param   aRootNode - a root node of structure definition
 */

  public void init(Node aRootNode)
  {
    if (aRootNode == null)
      throw new IllegalArgumentException("The root node should be specified");
    fRootNode = aRootNode;
    buildContextStructureView(null, fRootNode);
  }

/**
 * Returns a root context for the structure
 *
 * @return   a root context
 */

  public RootContext getRootContext()
  {
    return fRootContext;
  }

  /**
   * Mirrors the definition tree as NodeHolders, giving the root and each delimiter node its own
   * holder. Non-delimiter nodes reuse their parent's holder, so delimiters nested inside them
   * still hang under the nearest enclosing delimiter. For example, root R holding plain node A,
   * which holds delimiter D, gives holders R then D, and the path "D" resolves to D.
   */
  protected void buildContextStructureView(NodeHolder aParent, Node aNode)
  {
    if (aNode == null)
      throw new IllegalArgumentException("The node should be specified");
    NodeHolder nodeHolder = aParent;
    if ((aParent == null) || (aNode.isDelimiter()))
    {
      nodeHolder = new NodeHolder(aParent, aNode);
    }

    // Only the outermost call, the one without a parent, records the root holder.
    if (aParent == null)
      fRootHodeHolder = nodeHolder;
    Iterator iter = aNode.getChildren().iterator();
    while (iter.hasNext())
    {
      Object child = iter.next();
      // Leaves such as BeanContextChildDef hold no paths.
      if (child instanceof Node)
        buildContextStructureView(nodeHolder, (Node)child);
    }
  }

  /**
   * Walks the holder tree one token at a time, with slash and backslash both treated as
   * separators. StringTokenizer skips empty tokens, so "/a//b/" follows a then b, and an empty
   * path yields the root just as null or "/" do. The walk returns null as soon as a segment has no
   * child holder of that name.
   */
  protected Node getNode(String aPath)
  {
    Node result = null;
    if ((aPath == null) || (aPath.equals("/")) || (aPath.equals("\\")))
      result = fRootHodeHolder.getNode();
    else
    {
      NodeHolder current = fRootHodeHolder;
      StringTokenizer stringTokenizer = new StringTokenizer(aPath, "/\\");
      while (stringTokenizer.hasMoreTokens())
      {
        String token = stringTokenizer.nextToken();
        current = (NodeHolder)current.getChildren().get(token);
        if (current == null)
          return null;
      }
      result = current.getNode();
    }
    return result;
  }

  /**
   * Creates the builder named by the definition's builder def at most once. The first call
   * instantiates it through its no-arg constructor, inits it with the definition's class name and
   * builder params, and stores it on the definition. Later calls, including the second call in
   * createContext, return that same instance, or whatever builder the definition holds, which is
   * null if it has none.
   */
  protected Builder getBuilder(InstantiationDef aInstantiationDef)
  {
    if ((aInstantiationDef.getBuilderDef() != null) && (aInstantiationDef.getBuilder() == null))
    {
      Object candidate = null;
      try
      {
        candidate = Class.forName(aInstantiationDef.getBuilderDef().getClassName()).newInstance();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        throw new IllegalArgumentException("Can't create a builder using specified class name: " + aInstantiationDef.getBuilderDef().getClassName());
      }
      // A class that is not a Builder is rejected rather than stored on the definition.
      if (candidate instanceof Builder)
      {
        Builder builder = (Builder)candidate;
        builder.init(aInstantiationDef.getClassName(), aInstantiationDef.getBuilderDef().getParams());
        aInstantiationDef.setBuilder(builder);
      }
      else throw new IllegalArgumentException("A created object doesn't represent Builder");
    }
    return aInstantiationDef.getBuilder();
  }

  /**
   * Takes the first available option: the builder's build with the parent context, else the no-arg
   * constructor of the class name, else null. A created object must be both a BeanContextChild and
   * an IdentityHolder. It receives anIdentity only if it has none yet, so an identity set by a
   * builder is kept, and it takes the definition's name if it is Named.
   */
  protected BeanContextChild createContext( BeanContext aParentContext, Leave aLeave, Object anIdentity)
  {
    Object result = null;
    if (getBuilder(aLeave) != null)
      result = getBuilder(aLeave).build(aParentContext);
    else if (aLeave.getClassName() != null)
    {
      try
      {
        result = Class.forName(aLeave.getClassName()).newInstance();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        throw new IllegalArgumentException("Can't create a context using specified class name: " + aLeave.getClassName());
      }
    }
    if (result != null)
    {
      if (result instanceof BeanContextChild)
      {
        if (result instanceof IdentityHolder)
        {
          IdentityHolder identityHolder = (IdentityHolder)result;
          if (identityHolder.getIdentity() == null)
            identityHolder.setIdentity(anIdentity);
        }
        else throw new IllegalArgumentException("A created object doesn't implement IdentityHolder interface");
        if (result instanceof Named)
          ((Named)result).setName(aLeave.getName());
      }
      else throw new IllegalArgumentException("A created object doesn't represent BeanContext");
    }
    return (result instanceof BeanContextChild) ? (BeanContextChild)result : null;
  }

  /**
   * When the definition names neither builder nor class, falls back to a plain identity child that
   * carries the definition's name.
   */
  protected BeanContextChild createContext( BeanContext aParentContext, BeanContextChildDef aNode, Object anIdentity)
  {
    BeanContextChild result = createContext(aParentContext, (Leave)aNode, anIdentity);
    if ((result != null) && (!(result instanceof BeanContextChild)))
      throw new IllegalArgumentException("A created context doesn't represent BeanContextChild");
    if (result == null)
      result = new IdentityBeanContextChildSupport(anIdentity, aNode.getName());
    return result;
  }

  /**
   * Same as for children, except that a created object must be a BeanContext and the fallback is
   * an identity bean context.
   */
  protected BeanContextChild createContext( BeanContext aParentContext, BeanContextDef aNode, Object anIdentity)
  {
    BeanContextChild result = createContext(aParentContext, (Leave)aNode, anIdentity);
    if ((result != null) && (!(result instanceof BeanContext)))
      throw new IllegalArgumentException("A created context doesn't represent BeanContext");
    if (result == null)
      result = new IdentityBeanContextSupport(anIdentity, aNode.getName());
    return result;
  }

  /**
   * Same again, except that a created object must be a BeanContextServices and the fallback is an
   * identity services context.
   */
  protected BeanContextChild createContext( BeanContext aParentContext, BeanContextServicesDef aNode, Object anIdentity)
  {
    BeanContextChild result = createContext(aParentContext, (Leave)aNode, anIdentity);
    if ((result != null) && (!(result instanceof BeanContextServices)))
      throw new IllegalArgumentException("A created context doesn't represent BeanContextServices");
    if (result == null)
      result = new IdentityBeanContextServicesSupport(anIdentity, aNode.getName());
    return result;
  }

  /**
   * Creates the provider from the definition's builder or class name and adds it to aServices as a
   * member. A definition with neither leaves the provider null, which fails the instanceof test
   * and throws. A compound definition creates each nested provider the same way, recursively, so
   * each also joins aServices, and each must be a DiscoverableServiceProvider to be added to the
   * compound.
   */
  protected BeanContextServiceProvider createServiceProvider(BeanContextServices aServices, ProviderDef aProviderDef)
  {
    BeanContextServiceProvider serviceProvider = null;
    if (getBuilder(aProviderDef) != null)
      serviceProvider = (BeanContextServiceProvider)getBuilder(aProviderDef).build(aServices);
    else if (aProviderDef.getClassName() != null)
    {
      try
      {
        serviceProvider = (BeanContextServiceProvider)Class.forName(aProviderDef.getClassName()).newInstance();
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        throw new IllegalArgumentException("Can't create a service provider using specified class name: " + aProviderDef.getClassName());
      }
    }
    if (!(serviceProvider instanceof BeanContextServiceProvider))
      throw new IllegalArgumentException("A created object doesn't represent BeanContextServiceProvider");
    if ((aProviderDef instanceof CompoundProviderDef) && (!(serviceProvider instanceof CompoundServiceProvider)))
      throw new IllegalArgumentException("A created object doesn't represent CompoundServiceProvider");
    aServices.add(serviceProvider);
    if (serviceProvider instanceof Named)
      ((Named)serviceProvider).setName(aProviderDef.getName());
    if (aProviderDef instanceof CompoundProviderDef)
    {
      Iterator iter = ((CompoundProviderDef)aProviderDef).getProviders().iterator();
      while (iter.hasNext())
      {
        BeanContextServiceProvider subServiceProvider = createServiceProvider(aServices, (ProviderDef)iter.next());
        if (subServiceProvider instanceof DiscoverableServiceProvider)
          ((CompoundServiceProvider)serviceProvider).addProvider((DiscoverableServiceProvider)subServiceProvider);
        else throw new IllegalArgumentException("A created object doesn't represent DiscoverableServiceProvider");
      }
    }
    return serviceProvider;
  }

  /**
   * One provider serves every class listed in the definition's class name, separated by commas and
   * trimmed; for "a.X, a.Y" both classes are registered with the same provider instance. A name
   * that cannot be loaded throws after the classes before it have already been registered.
   */
  protected void addService(BeanContextServices aServices, ServiceDef aServiceDef)
  {
    BeanContextServiceProvider serviceProvider = createServiceProvider(aServices, aServiceDef.getProvider());

    StringTokenizer serviceClassNames = new StringTokenizer(aServiceDef.getClassName(), ",");
    while (serviceClassNames.hasMoreTokens())
    {
      Class serviceClass = null;
      String serviceClassName = serviceClassNames.nextToken().trim();
      try
      {
        serviceClass = Class.forName(serviceClassName);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
        throw new IllegalArgumentException("Can't load a class using specified class name: " + serviceClassName);
      }

      aServices.addService(serviceClass, serviceProvider);
    }
  }

  /**
   * Records anEntryContext as the entry for the nested path formed by appending the delimiter's
   * name and a slash to aPath. With aPath "/" and a delimiter named "b" the key is "/b/", so
   * buildContext must later receive exactly "/b/" for getContextEntry to find it. The entry
   * context must already have a parent, which gets a listener that drops the entry once the entry
   * context leaves it.
   */
  protected void cacheEntryContext(String aPath, Node anEntryNode, BeanContext anEntryContext)
  {
    String path = aPath + anEntryNode.getName() + "/";
    final BeanContext context = anEntryContext;
    fEntryPointsCache.add(path, context);
    context.getBeanContext().addBeanContextMembershipListener(
                                                   new BeanContextMembershipListener()
                                                   {
                                                     private String fPath = path;
                                                     private BeanContextChild fContext = context;

                                                     public void childrenAdded(BeanContextMembershipEvent bcme) {}
                                                     public void childrenRemoved(BeanContextMembershipEvent bcme)
                                                     {
                                                       if (bcme.contains(fContext))
                                                       {
                                                         fEntryPointsCache.remove(fPath, fContext);
                                                         // the former parent keeps no reference to the context that left
                                                         bcme.getBeanContext().removeBeanContextMembershipListener(this);
                                                       }
                                                     }
                                                   });
  }

  /**
   * Lists a freshly built path root under its path, keyed by its identity, so that
   * getContext(aPath, identity) finds it. The listener goes on the parent the root was just added
   * to and reacts only to removals that include this root. Without a parent no listener is added,
   * and the root stays cached.
   */
  protected void cachePathRootContext(String aPath, BeanContext aPathRootContext)
  {
    final BeanContextChild context = aPathRootContext;
    final String path = aPath;
    if (aPathRootContext.getBeanContext() != null)
      aPathRootContext.getBeanContext().addBeanContextMembershipListener(
                                                     new BeanContextMembershipListener()
                                                     {
                                                       private String fPath = path;
                                                       private BeanContextChild fContext = context;

                                                       public void childrenAdded(BeanContextMembershipEvent bcme) {}
                                                       public void childrenRemoved(BeanContextMembershipEvent bcme)
                                                       {
                                                         if (bcme.contains(fContext))
                                                         {
                                                           fBeanContextCache.remove(fPath, fContext);
                                                           // the former parent keeps no reference to the context that left
                                                           bcme.getBeanContext().removeBeanContextMembershipListener(this);
                                                         }
                                                       }
                                                     });
    fBeanContextCache.add(aPath, aPathRootContext);
  }

  /**
   * Relies on the path root for aPath and aPathRootIdentity being cached already. buildContexts
   * does this on the first pass, before any terminator below it is reached. getContextTerminator
   * later finds the terminator through that root, and the terminator's entry is dropped once it
   * leaves its parent.
   */
  protected void cacheTerminatorContext(String aPath, Object aPathRootIdentity, BeanContextChild aTerminatorContext)
  {
    BeanContext pathRootContextForTerminator = (BeanContext)getContext(aPath, aPathRootIdentity);
    fTerminatorContextCache.put(pathRootContextForTerminator, aTerminatorContext);
    final BeanContextChild context = aTerminatorContext;
    aTerminatorContext.getBeanContext().addBeanContextMembershipListener(
                                                   new BeanContextMembershipListener()
                                                   {
                                                     private BeanContextChild fContext = context;

                                                     public void childrenAdded(BeanContextMembershipEvent bcme) {}
                                                     public void childrenRemoved(BeanContextMembershipEvent bcme)
                                                     {
                                                       // the cache is keyed by the path root context
                                                       if (bcme.contains(fContext))
                                                       {
                                                         fTerminatorContextCache.remove(pathRootContextForTerminator);
                                                         // the former parent keeps no reference to the context that left
                                                         bcme.getBeanContext().removeBeanContextMembershipListener(this);
                                                       }
                                                     }
                                                   });
  }

  /**
   * Recursively builds one definition subtree under aParentContext, using one identity throughout.
   * The first pass builds the path's own node even though it is a delimiter, while deeper
   * delimiters are not built. Each context joins its parent, is cached, gets its services and then
   * its children. A node with children must produce a BeanContext, and so must the first-pass
   * node, because it is cached as the path root.
   */
  protected BeanContextChild buildContexts( String aPath, Node aNode,
                                            BeanContext aParentContext,
                                            Object anIdentity, boolean isFirstPass)
  {
    if (aNode == null)
      throw new IllegalArgumentException("The node should be specified");
    BeanContextChild result = null;
    if (((!aNode.isDelimiter()) || (isFirstPass)))
    {
      if (aNode instanceof BeanContextServicesDef)
         result = createContext(aParentContext, (BeanContextServicesDef)aNode, anIdentity);
      else if (aNode instanceof BeanContextDef)
         result = createContext(aParentContext, (BeanContextDef)aNode, anIdentity);
      else if (aNode instanceof Leave)
         result = createContext(aParentContext, aNode, anIdentity);
      // Must come first: both cache methods below read the new context's parent through
      // getBeanContext.
      aParentContext.add(result);
      if ((result != null) && (isFirstPass))
        cachePathRootContext(aPath, (BeanContext)result);
      if (aNode.isTerminator())
        cacheTerminatorContext(aPath, anIdentity, result);
      if (aNode instanceof BeanContextServicesDef)
      {
        Iterator iter = ((BeanContextServicesDef)aNode).getServices().iterator();
        while (iter.hasNext())
        {
          ServiceDef serviceDef = (ServiceDef)iter.next();
          // Every ServiceDef gets its own provider, registered on the context just created, which
          // therefore has to be a BeanContextServices.
          addService((BeanContextServices)result, serviceDef);
        }
      }
      Iterator iter = aNode.getChildren().iterator();
      while (iter.hasNext())
      {
        Object child = iter.next();
        // Nested nodes continue with the same path and identity but with isFirstPass false; all
        // other children are leaf definitions, created and added directly.
        if (child instanceof Node)
          buildContexts(aPath, (Node)child, (BeanContext)result, anIdentity, false);
        else
          ((BeanContext)result).add(createContext((BeanContext)result, (BeanContextChildDef)child, anIdentity));
      }
    }
    // a nested delimiter is not built here; its parent becomes the entry context for the nested path
    else cacheEntryContext(aPath, aNode, aParentContext);
    return result;
  }

  /**
   * True when the path names the root or a delimiter node; buildContext additionally needs the
   * parent entry context for that path to exist.
   */
  public boolean canBuildContext(String aPath)
  {
    return getNode(aPath) != null;
  }

/**
 * Creates a hierarchy of beanContextChild objects for specified path and context Identity
 *
 * @param     aPath - string directory-like path
 * @param     anIdentity - identity for the Root context
 * @return    a top Context for the structure constructed
 */

  public BeanContextChild buildContext(String aPath, Object aParentIdentity, Object anIdentity)
  {
    Node node = getNode(aPath);
    if (node == null)
      throw new IllegalArgumentException("There is no contexts defined for the path specified");
    // The parent identity selects which of the path's entry contexts to build under; for the root
    // path it is ignored and fRootContext is used.
    BeanContext parentContext = getContextEntry(aPath, aParentIdentity);
    if (parentContext == null)
      throw new IllegalArgumentException("Can't obtain parent context for the path specified. You should create it first");
    return buildContexts(aPath, node, parentContext, anIdentity, true);
  }

/**
 * Returns a list of root contexts for the path specified
 *
 * @param    aPath - string directory-like path
 * @return   a List with all root contexts for the path specified
 */

  public List getContexts(String aPath)
  {
    // Null when nothing is cached for the path, because emptied lists are removed from the cache.
    return fBeanContextCache.get(aPath);
  }

/**
 * Returns a root context with identity specified
 *
 * @param    aPath - string directory-like path
 * @param    anIdentity - context's identity
 * @return   the root context for identity and path specified
 */

  public BeanContextChild getContext(String aPath, Object anIdentity)
  {
    // Null when the path has no root context with that identity.
    return fBeanContextCache.get(aPath, anIdentity);
  }

/**
 * Returns entry context for all root contexts in the path specified.
 * All the root contexts for specified path has the same entry context
 *
 * @param    aPath - string directory-like path
 * @param    anIdentity - identity of any root context for the path specified
 * @return   the entry context
 */

  public BeanContext getContextEntry(String aPath, Object anIdentity)
  {
    // Every other path must match the key written by cacheEntryContext exactly. anIdentity is the
    // entry context's own identity, normally the one the enclosing path was built with.
    return ((aPath == null) || (aPath.equals("/")) || (aPath.equals("\\"))) ? fRootContext :
                                                            (BeanContext)fEntryPointsCache.get(aPath, anIdentity);
  }

  public BeanContextChild getContextTerminator(String aPath, Object anIdentity)
  {
    BeanContextChild pathRootContext = getContext(aPath, anIdentity);
    if (pathRootContext == null)
      throw new IllegalArgumentException("Can't find context for the path and identity specified");
    // An unknown path root throws above, but a known root with no terminator built under it yields
    // null here.
    return (BeanContextChild)fTerminatorContextCache.get(pathRootContext);
  }

  public void releaseContext(String aPath, Object anIdentity)
  {
    // Does nothing for an unknown path or identity. Removing the root from its parent lets a
    // parent that fires membership events reach the listeners registered while caching, which drop
    // the cached entries. Exceptions from the removal are printed and swallowed.
    BeanContextChild context = getContext(aPath, anIdentity);
    if (context instanceof BeanContext)
      Deassembler.deassembleContext((BeanContext)context);
    if ((context != null) && (context.getBeanContext() != null))
    {
      try
      {
        context.getBeanContext().remove(context);
      }
      catch (Exception ex)
      {
        ex.printStackTrace();
      }
    }
  }

  public void release()
  {
    // Deassembles from the root context, the ancestor under which every built structure hangs.
    Deassembler.deassembleContext(fRootContext);
  }

  //Internal used classes
//////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////////
  private static class BeanContextCache
  {
    /**
     * Maps a path string to a HashedArrayList of contexts keyed by identity, so every stored
     * context must be an IdentityHolder.
     */
    private HashMap fCache = new HashMap();

    BeanContextCache()
    {
      super();
    }

    /**
     * Creates the path's list on first use.
     */
    public boolean add(String aPath, BeanContextChild aBeanContext)
    {
      List list = get(aPath);
      if (list == null)
      {
        list = new HashedArrayList()
                      {
                        protected Object getKeyForObject(Object anObject)
                        {
                          return ((IdentityHolder)anObject).getIdentity();
                        }
                      };
        fCache.put(aPath, list);
      }
      return list.add(aBeanContext);
    }

    /**
     * Deletes a path's list once it is empty, so get(path) then returns null rather than an empty
     * list.
     */
    public boolean remove(String aPath, BeanContextChild aBeanContext)
    {
      boolean result = false;
      List list = get(aPath);
      if (list != null)
      {
        result = list.remove(aBeanContext);
        if (list.isEmpty())
          fCache.remove(aPath);
      }
      return result;
    }

    public boolean remove(String aPath)
    {
      return fCache.remove(aPath) != null;
    }

    public List get(String aPath)
    {
      return (List)fCache.get(aPath);
    }

    /**
     * Null when the path has no list; otherwise the list is asked for the element whose identity
     * key equals anIdentity.
     */
    public BeanContextChild get(String aPath, Object anIdentity)
    {
      HashedList hashedList = (HashedList)fCache.get(aPath);
      if (hashedList == null)
        return null;
      return (BeanContextChild)hashedList.get(anIdentity);
    }
  }

  public static class NodeHolder
  {
    private NodeHolder fParent = null;
    private Node fNode = null;
    /**
     * Keyed by node name, which is what getNode looks up for each path segment.
     */
    private HashedList fChildren = new HashedArrayList()
                                              {
                                                protected Object getKeyForObject(Object anObject)
                                                {
                                                  return ((NodeHolder)anObject).getNode().getName();
                                                }
                                              };

    public NodeHolder(NodeHolder aParent, Node aNode)
    {
      super();
      fParent = aParent;
      fNode = aNode;
      // Self-registration with the parent is what links the tree; the root has no parent and is
      // kept in fRootHodeHolder instead.
      if (fParent != null)
        fParent.getChildren().add(this);
    }

    public Node getNode()
    {
      return fNode;
    }

    public HashedList getChildren()
    {
      return fChildren;
    }
  }
}
