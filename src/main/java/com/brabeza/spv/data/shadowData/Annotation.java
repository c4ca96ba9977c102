package com.brabeza.spv.data.shadowData;

/**
 * A note of some type attached to an account book.
 */
public class Annotation
{
    /**
     * All fields are final, so an annotation never changes after construction; none is checked for
     * null.
     */
    private final long id;
    private final String type;
    private final String notes;

    public Annotation(long id, String type, String notes)
    {
        this.id = id;
        this.type = type;
        this.notes = notes;
    }

    public long getId() { return id; }

    public String getType() { return type; }

    public String getNotes() { return notes; }
}
