// Stand-in for Gson's JsonToken (obfuscated com.google.a.d.b): the kinds of token that
// com.google.a.d.a_2.f() reports, the same as com.google.gson.stream.JsonToken's.
package com.google.a.d;

public enum b_2
{
    BEGIN_ARRAY, END_ARRAY, BEGIN_OBJECT, END_OBJECT, NAME, STRING, NUMBER, BOOLEAN, NULL, END_DOCUMENT
}
