// Stand-in for Gson's JsonReaderInternalAccess, in the obfuscated package (com.google.a.b) that
// com.google.a.d.a$1 calls: the hook that a$1 implements to turn a peeked object name into a
// string value.
package com.google.a.b;

import com.google.a.d.JsonReader;

public abstract class JsonReaderInternalAccess
{
    public abstract void promoteNameToValue(JsonReader reader);
}
