/*
 * Converts an enum to and from a JSON string, using a constant's SerializedName value when it has
 * one and its name otherwise. The constructor fills one map each way; read and write only look
 * them up, and JSON null maps to a null constant and back.
 */
package com.google.a.b.a;

import com.google.gson.TypeAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class EnumTypeAdapter<T extends Enum<T>>
        extends TypeAdapter<T>
{

    public EnumTypeAdapter(Class<T> enumClass)
    {
        try
        {
            for (T constant : enumClass.getEnumConstants())
            {
                String name = constant.name();
                // Every enum constant is a public field of its own name, so getField finds it; the
                // catch exists only because getField declares the exception.
                SerializedName annotation = enumClass.getField(name).getAnnotation(SerializedName.class);
                if (annotation != null)
                {
                    name = annotation.value();
                }
                nameToConstant.put(name, constant);
                constantToName.put(constant, name);
            }
        }
        catch (NoSuchFieldException e)
        {
            throw new AssertionError();
        }
    }

    @Override
    public T read(JsonReader reader) throws IOException
    {
        if (reader.peek() == JsonToken.NULL)
        {
            reader.nextNull();
            return null;
        } else
        {
            // A string that matches no entry gives null rather than an error.
            return nameToConstant.get(reader.nextString());
        }
    }

    @Override
    public void write(JsonWriter writer, T value) throws IOException
    {
        writer.value(value == null ? null : constantToName.get(value));
    }

    /**
     * Field initializers run before the constructor body, so both maps exist when it fills them
     * even though they are declared below it.
     */
    private final Map<String, T> nameToConstant = new HashMap<String, T>();
    private final Map<T, String> constantToName = new HashMap<T, String>();
}
