/*
 * A Jackson deserializer that JacksonParser registers for the Object type, so it only handles
 * values bound to a declared Object, not typed fields such as String or long.
 */
package com.dalvotro.mumtaz.json;

import android.util.Log;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonTokenId;
import com.fasterxml.jackson.databind.DeserializationContext;
import com.fasterxml.jackson.databind.deser.std.UntypedObjectDeserializer;

import java.io.IOException;
import java.util.Date;

/**
 * Reads string values holding epoch milliseconds as {@link Date}; anything else
 * falls back to the default untyped handling.
 */
public class CustomDateDeserializer extends UntypedObjectDeserializer {

    @Override
    public Object deserialize(JsonParser jp, DeserializationContext ctxt) throws IOException {
        Object parsedValue;
        // Only string tokens are tried as dates; numbers, objects, arrays and other tokens go
        // straight to the base class, so a bare numeric epoch stays a Number.
        if (jp.getCurrentTokenId() == JsonTokenId.ID_STRING) {
            try {
                // The new Date starts at the current time, but setTime replaces that, so the
                // result depends only on the string.
                Date returnDate = new Date();
                // For the string "1000" the Date is one second after the epoch; Long.valueOf
                // throws for text such as "abc" or "12.5".
                returnDate.setTime(Long.valueOf(jp.getText()));
                parsedValue = returnDate;
            } catch (Exception e) {
                Log.e("Voucher Service", "Date Exception");
                // The base class re-reads the same string token and returns it as a String, so a
                // value that is not a date still comes through unchanged.
                parsedValue = super.deserialize(jp, ctxt);
            }
        } else {
            parsedValue = super.deserialize(jp, ctxt);
        }
        return parsedValue;
    }
}
