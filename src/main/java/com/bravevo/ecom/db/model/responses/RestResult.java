package com.bravevo.ecom.db.model.responses;

import java.util.List;

/**
 * The envelope of every web-service answer. {@code data} is a public field so that Kotlin reads it as
 * a property, next to the generic {@link #getData()} some callers use with an explicit type.
 */
public class RestResult<T> {
    public boolean isSuccess;
    public T data;
    private List<String> errors;
    private List<String> warnings;
    private List<String> messages;

    /**
     * The cast is erased at runtime, so a wrong D fails only where the caller uses the value, with
     * a ClassCastException.
     */
    @SuppressWarnings("unchecked")
    public <D> D getData() {
        return (D) data;
    }

    /**
     * May be null when the answer has no errors field. Callers have to allow for that.
     */
    public List<String> getErrors() {
        return errors;
    }

    public List<String> getWarnings() {
        return warnings;
    }

    public List<String> getMessages() {
        return messages;
    }
}
