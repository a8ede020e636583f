/*
 * Lets a caller read the name a JSON reader has just peeked as if it were a string value. A
 * tree-based reader handles this itself; for the streaming reader the cached peek state is
 * rewritten in place.
 */
package com.google.a.d;

import com.google.a.b.a.JsonTreeReader;
import com.google.a.b.JsonReaderInternalAccess;

final class a$1 extends JsonReaderInternalAccess
{

    @Override
    public void promoteNameToValue(JsonReader reader)
    {
        if (reader instanceof JsonTreeReader)
        {
            ((JsonTreeReader)reader).promoteNameToValue();
        } else
        {
            int p = reader.peeked;
            // Zero means nothing is cached yet, so doPeek fills the cache before it is checked.
            if (p == 0)
            {
                p = reader.doPeek();
            }
            // turn a peeked name into the matching string value
            if (p == 13)
            {
                reader.peeked = 9;
            } else
            if (p == 12)
            {
                reader.peeked = 8;
            } else
            if (p == 14)
            {
                reader.peeked = 10;
            } else
            {
                // Any other peeked token is rejected, and the message gives the token, its line,
                // column and path.
                throw new IllegalStateException("Expected a name but was " + reader.peek() + "  at line " + reader.getLineNumber() + " column " + reader.getColumnNumber() + " path " + reader.getPath());
            }
        }
    }
}
