/*
 * Callback interface that produces a Holder object when createHolder is called.
 */
package com.bigkoo.convenientbanner.adapter;

public interface CBViewHolderCreator<Holder> {
    Holder createHolder();
}
