package unnamed;

/**
 * Token class for null.
 */
final class NullSentinel
{
    NullSentinel() { }

    /** Tests for equality with null or the NULL token. */
    public final boolean equals(Object o)
    {
        // Equal to null and to itself only; equals is overridden without hashCode.
        return o == null || (o == this);
    }

    /** @return "null" */
    public final String toString()
    {
        return "null";
    }
}
