/*
 * Sorts candidates by the value the scorer's scoreDeviation returns for each, using one weight
 * fixed at construction.
 */
package com.galvelin.mobile.core.observing;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class ScoreComparator implements Comparator {
  public final ObjectScorer scorer;
  public final double weight;

  public ScoreComparator(ObjectScorer objectScorer, double d) {
    this.scorer = objectScorer;
    this.weight = d;
  }

  // Ascending by score deviation
  @Override
  public final int compare(Object o, Object o1) {
    // scoreDeviation runs afresh for both arguments on every comparison, so a sort may call it
    // repeatedly for the same candidate.
    return ComparisonsKt.compareValues(
            this.scorer.scoreDeviation((PreCandidate) o, this.weight),
            this.scorer.scoreDeviation((PreCandidate) o1, this.weight));
  }
}
