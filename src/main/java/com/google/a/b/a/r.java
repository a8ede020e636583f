package com.google.a.b.a;

import com.google.a.s;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

final class r<T extends Enum<T>>
        extends s
{

    public r(Class<T> enumClass)
    {
        try
        {
            T constants[] = enumClass.getEnumConstants();
            int j = constants.length;
            int i = 0;
            while (i < j)
            {
                T constant = constants[i];
                String name = constant.name();
                com.google.a.a.c_2 annotation = enumClass.getField(name).getAnnotation(com.google.a.a.c_2.class);
                if (annotation != null)
                {
                    name = annotation.a();
                }
                a.put(name, constant);
                b.put(constant, name);
                i++;
            }
        }
        catch (NoSuchFieldException e)
        {
            throw new AssertionError();
        }
    }

    @Override
    public Object b(com.google.a.d.a_2 reader)
    {
        return a(reader);
    }

    public T a(com.google.a.d.a_2 reader)
    {
        if (reader.f() == com.google.a.d.b_2.NULL)
        {
            reader.j();
            return null;
        } else
        {
            return a.get(reader.h());
        }
    }

    @Override
    public void a(com.google.a.d.c_2 writer, Object obj) throws IOException
    {
        a(writer, (T) obj);
    }

    public void a(com.google.a.d.c_2 writer, T value) throws IOException
    {
        String s;
        if (value == null)
        {
            s = null;
        } else
        {
            s = b.get(value);
        }
        writer.b(s);
    }

    private final Map<String, T> a = new HashMap<String, T>();
    private final Map<T, String> b = new HashMap<T, String>();
}
