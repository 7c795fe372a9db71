/*
 * Wraps one int position index, set at construction and only read afterwards.
 */
package com.brivonex.mobile.ui.binding;

public class IndexHolder {
    private int index;

    public IndexHolder(int index) {
        this.index = index;
    }

    /**
     * @return 当前数据的位置索引
     */
    public int getIndex() {
        return index;
    }

}
