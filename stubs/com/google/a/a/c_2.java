// Stand-in for Gson's @SerializedName (obfuscated com.google.a.a.c): the name an enum constant is
// read and written under by com.google.a.b.a.r.
package com.google.a.a;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface c_2
{
    /** value: the serialized name. */
    String a();
}
