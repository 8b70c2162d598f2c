package com.ibm.security.krb5.internal;

// A sequence number of KRB-PRIV messages.
public class SeqNumber {
   private int number;

   public SeqNumber(int start) {
      this.number = start;
   }

   public int current() {
      return this.number;
   }

   public void step() {
      // Java int arithmetic wraps Integer.MAX_VALUE to Integer.MIN_VALUE.
      this.number++;
   }
}
