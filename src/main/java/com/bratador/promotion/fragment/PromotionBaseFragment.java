/*
 * Base for pager pages whose refresh() PromotedFragment calls on reload.
 */
package com.bratador.promotion.fragment;

import androidx.fragment.app.Fragment;

public  abstract class PromotionBaseFragment extends Fragment {
    public abstract void refresh();
}
