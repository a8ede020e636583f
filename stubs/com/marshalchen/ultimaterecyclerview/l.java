// Stand-in for UltimateRecyclerView's OnLoadMoreListener (obfuscated name l): a(itemCount,
// lastVisiblePosition) is called when the user reaches the end of the list while load-more is on.
package com.marshalchen.ultimaterecyclerview;

public interface l {

    void a(int itemCount, int lastVisiblePosition);
}
