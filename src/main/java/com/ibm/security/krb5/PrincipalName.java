/*
 * Keeps a principal's name as one string, stored as given.
 */
package com.ibm.security.krb5;

// A principal's name.
public class PrincipalName {
   private String name;

   public PrincipalName(String name) {
      this.name = name;
   }
}
