/*
 * Holds users and user groups as HashedLists, looks each up by identity, creates new ones, and
 * applies EntityTransaction changes to each list.
 */
package dev.entities;

import dev.util.HashedList;

public interface UserHost {
  public HashedList getUsers() ;
  public User getUser(Object aIdentity) ;
  public void updateUsers(EntityTransaction aTransaction) ;
  public HashedList getUserGroups() ;
  public UserGroup getUserGroup(Object aIdentity) ;
  public HashedList getUsers(UserGroup aUserGroup) ;
  public void updateUserGroups(EntityTransaction aTransaction) ;
  public UserGroup createUserGroup() ;
  public User createUser() ;
}
