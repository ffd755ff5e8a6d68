/*
 * Holds one variable of a linear constraint solver: its id, type, value and the solver rows that
 * use it. Rows are recorded through addClient and dropped through removeClient. When the variable
 * gets a fixed value through updateValue, or leaves the system through removeFromSystem, every
 * recorded row is told to substitute or update, and the list is emptied. reset returns the object
 * to an unassigned state for reuse; compareTo orders variables by id.
 */
package app.ui;

import androidx.constraintlayout.core.SolverVariable$Type;

import java.util.Arrays;

public final class ConstraintVariable implements Comparable {
   /**
    * Nine entries, zeroed by reset.
    */
   public final float[] coefficients;
   public final float[] sparseCoefficients;
   /**
    * -1 means no id has been assigned yet; reset restores it.
    */
   public int id = -1;
   public boolean isInitialized;
   public int tempClientCount;
   public float value;
   /**
    * Only the first clientCount slots are live; starts with 16 slots and doubles when full.
    */
   public SolverRow[] clients;
   public int clientCount;
   public int definitionId;
   public boolean isFinalValue;
   public SolverVariable$Type type;
   public int usageCount;

   public ConstraintVariable(SolverVariable$Type type) {
      this.definitionId = -1;
      this.usageCount = 0;
      this.isInitialized = false;
      this.sparseCoefficients = new float[9];
      this.coefficients = new float[9];
      this.clients = new SolverRow[16];
      this.clientCount = 0;
      this.tempClientCount = 0;
      this.type = type;
   }

   /**
    * Appends the row unless that same instance (compared with ==, not equals) is already listed,
    * scanning the live slots first. Each add therefore costs one pass over the current clients.
    */
   public final void addClient(SolverRow row) {
      int index = 0;

      while (true) {
         int count = this.clientCount;
         if (index >= count) {
            // Full array: capacity doubles, e.g. 16 to 32, before the row is appended.
            if (count >= this.clients.length) {
               this.clients = Arrays.copyOf(this.clients, this.clients.length * 2);
            }

            SolverRow[] rows = this.clients;
            index = this.clientCount;
            rows[index] = row;
            this.clientCount = index + 1;
            return;
         }

         if (this.clients[index] == row) {
            return;
         }

         ++index;
      }
   }

   @Override
   public final int compareTo(Object o){
      // Any argument that is not a ConstraintVariable throws ClassCastException; a smaller id
      // sorts first.
      ConstraintVariable anchor = (ConstraintVariable)o;
      return this.id -anchor.id;
   }

   @Override
   public final String toString() {
      return "" + this.id;
   }

   /**
    * Live client slots are set to null so the variable no longer holds the rows.
    */
   public final void reset() {
      this.type = SolverVariable$Type.UNKNOWN;
      this.usageCount = 0;
      this.id = -1;
      this.definitionId = -1;
      this.value = 0.0F;
      this.isInitialized = false;
      int count = this.clientCount;

      for(int i = 0; i < count; ++i) {
         this.clients[i] = null;
      }

      this.clientCount = 0;
      this.tempClientCount = 0;
      this.isFinalValue = false;
      Arrays.fill(this.coefficients, 0.0F);
   }

   /**
    * Removes the first slot holding this exact row by shifting later entries left, so order is
    * kept. A row that is not present leaves the list unchanged.
    */
   public final void removeClient(SolverRow row) {
      int count = this.clientCount;

      for(int i = 0; i < count; ++i) {
         if (this.clients[i] == row) {
            for(int j = i; j < count - 1; ++j) {
               SolverRow[] rows = this.clients;
               rows[j] = rows[j + 1];
            }

            --this.clientCount;
            return;
         }
      }

   }

   /**
    * definitionId -1 records that no row defines the variable now. Each client row is asked to
    * substitute the new value, using the count read before the loop, and then the list is emptied.
    */
   public final void updateValue(LinearSystem system, float newValue) {
      this.value = newValue;
      this.isInitialized = true;
      int count = this.clientCount;
      this.definitionId = -1;

      for(int i = 0; i < count; ++i) {
         this.clients[i].substituteVariable(system, this, false);
      }

      this.clientCount = 0;
   }

   /**
    * Each client row updates itself from the given row, then all clients are forgotten.
    */
   public final void removeFromSystem(LinearSystem system, SolverRow row) {
      int count = this.clientCount;

      for(int i = 0; i < count; ++i) {
         this.clients[i].updateFromRow(system, row, false);
      }

      this.clientCount = 0;
   }
}
