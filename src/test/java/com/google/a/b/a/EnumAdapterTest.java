package com.google.a.b.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.google.a.a.c_2;
import com.google.a.d.a_2;
import com.google.a.s;

import java.io.IOException;
import java.io.StringReader;
import java.io.StringWriter;

import org.junit.Test;

public class EnumAdapterTest
{
    enum Shop { LEGO, @c_2(a = "toys_r_us") TOYSRUS }

    private final s adapter = new r<Shop>(Shop.class);

    @Test
    public void readsTheConstantOfTheNameOrSerializedName()
    {
        assertEquals(Shop.LEGO, read("\"LEGO\""));
        assertEquals(Shop.TOYSRUS, read("\"toys_r_us\""));
        assertNull(read("null"));
    }

    @Test
    public void writesTheNameOrSerializedName() throws IOException
    {
        assertEquals("\"LEGO\"", write(Shop.LEGO));
        assertEquals("\"toys_r_us\"", write(Shop.TOYSRUS));
        assertEquals("null", write(null));
    }

    private Object read(String json)
    {
        return adapter.b(new a_2(new StringReader(json)));
    }

    private String write(Shop value) throws IOException
    {
        StringWriter out = new StringWriter();
        adapter.a(new com.google.a.d.c_2(out), value);
        return out.toString();
    }
}
