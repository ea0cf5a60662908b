package app.sequences;

import kotlin.sequences.Sequence;

/**
 * Marker interface that adds no members of its own to Sequence.
 */
public interface DropTakeSequence extends Sequence {
}
