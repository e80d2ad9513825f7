/*
 * Orders records high to low by one numeric field, with the key set at construction choosing both
 * the field and the record type.
 */
package com.galvelin.mobile.core.observing;

import java.util.Comparator;

import kotlin.Pair;
import kotlin.comparisons.ComparisonsKt;

public final class FieldComparator implements Comparator {
  public final int key;

  public FieldComparator(int i) {
    this.key = i;
  }

  // All variants sort in descending order
  @Override
  public final int compare(Object o, Object o1) {
      // Arguments go to compareValues as o1 then o, so 0.8 sorts before 0.5. A record of the wrong
      // type for the key throws ClassCastException.
      return switch (this.key) {
          case 0 -> ComparisonsKt.compareValues(((PreCandidate) o1).preScore,
                  ((PreCandidate) o).preScore);
          case 1, 2, 3, 4 -> ComparisonsKt.compareValues(
                  ((VeiRecommendation) o1).vei,
                  ((VeiRecommendation) o).vei);
          default -> ComparisonsKt.compareValues(
                  (Double) ((Pair) o1).getFirst(),
                  (Double) ((Pair) o).getFirst());
      };
  }
}
