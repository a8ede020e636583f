// Stand-in for Gson's JsonReaderInternalAccess (obfuscated com.google.a.b.h): the hook that
// com.google.a.d.a$1 implements to turn a peeked object name into a string value.
package com.google.a.b;

import com.google.a.d.a_2;

public abstract class h
{
    /** promoteNameToValue */
    public abstract void a(a_2 reader);
}
