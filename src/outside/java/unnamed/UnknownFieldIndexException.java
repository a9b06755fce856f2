/*
 * Validation error whose message names an unknown field index, built from the index and a fixed
 * prefix by SpecialEffectsHelper.concatInt.
 */
package unnamed;

public final class UnknownFieldIndexException extends ValidationException {
   public UnknownFieldIndexException(int fieldIndex) {
      super(SpecialEffectsHelper.concatInt(fieldIndex, "An unknown field for index "));
   }
}
