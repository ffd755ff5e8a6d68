/*
 * Runs one of two static calls on the stored target: kind 0 casts it to j9, any other kind casts
 * it to eb.
 */
package app.ui;

import com.huawei.hms.network.embedded.eb;
import com.huawei.hms.network.embedded.j9;

public final class DispatchRunnable implements Runnable{
   public final int kind;
   public final Object target;
   public DispatchRunnable(Object target,int kind){
      this.kind = kind;
      this.target = target;
   }

   @Override
   public void run(){
      switch(kind){
       case 0 :
         j9.O8〇oO8〇88((j9)target);
       break;
         default:eb.O8〇oO8〇88((eb)target);
      }
   }
}
