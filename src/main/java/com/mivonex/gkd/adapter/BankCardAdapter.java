/*
 * Binds each Banks item to a bank-card row. The row shows the bank name, the card number passed
 * through StringSpacer.groupByFour, and a tips view that is visible whenever the item is null or
 * not supported. The card background and icon are chosen from the bank code. The adapter-wide
 * selected flag is read on every bind. setSelected only stores that flag, so rows already on
 * screen keep their background until they are bound again. Taps on a row's rootView are delivered
 * to the adapter's item-child click listener.
 */
package com.mivonex.gkd.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.money.Banks;
import com.mivonex.gkd.utils.StringSpacer;

public final class BankCardAdapter extends FragmentRecyclerAdapter<Banks> {

    /**
     * One flag for the whole adapter, not per item. While it is false, every row gets the "_sx"
     * background whatever getSupported returns.
     */
    private boolean selected;

    public BankCardAdapter() {
        super(R.layout.item_bank_card);
        // Registering rootView is what makes a tap anywhere on the card reach the item-child click
        // listener set on this adapter.
        addChildClickViewIds(new int[]{R.id.rootView});
    }

    /**
     * Takes effect on the next convert call for each row; nothing here asks the list to rebind.
     */
    public final void setSelected(boolean selected) {
        this.selected = selected;
    }

    @Override
    protected void convert(BaseRVHolder baseRVHolder, Banks banks) {
        // Both text steps are skipped when there is no holder. The null check on the value
        // returned by setText only guards the chained call that follows.
        if (baseRVHolder != null) {
            String name = banks != null ? banks.getName() : null;
            BaseViewHolder mTvName = baseRVHolder.setText(R.id.mTvName, name);
            if (mTvName != null) {
                mTvName.setText(R.id.mTvNo, StringSpacer.groupByFour(banks != null ? banks.getNo() : null));
            }
        }
        // getViewOrNull gives null for an id the layout lacks, so every later use of these three
        // views is null-checked instead of failing.
        ConstraintLayout constraintLayout = baseRVHolder != null ? (ConstraintLayout) baseRVHolder.getViewOrNull(R.id.bg) : null;
        ImageView imageView = baseRVHolder != null ? (ImageView) baseRVHolder.getViewOrNull(R.id.mIvIcon) : null;
        TextView mTvTips = baseRVHolder != null ? (TextView) baseRVHolder.getViewOrNull(R.id.mTvTips) : null;
        // Both branches are needed because rows are recycled. A reused view keeps the visibility
        // left by the item it showed before.
        if (banks == null || !banks.getSupported()) {
            if (mTvTips != null) {
                mTvTips.setVisibility(View.VISIBLE);
            }
        } else if (mTvTips != null) {
            mTvTips.setVisibility(View.GONE);
        }
        // Known banks get their own card art; the "_sx" variant is used when not selected or not supported.
        String code = banks != null ? banks.getCode() : null;
        if (code != null) {
            switch (code) {
                // Worked case: for code "ABC" with selected true and getSupported true the
                // background is page_wallet_yhk_card_ny. With selected false, or getSupported
                // false, it is page_wallet_yhk_card_ny_sx. The icon is the same in every case.
                case "ABC":
                    if (this.selected) {
                        if (banks == null || !banks.getSupported()) {
                            if (constraintLayout != null) {
                                constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_ny_sx);
                            }
                        } else if (constraintLayout != null) {
                            constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_ny);
                        }
                    } else if (constraintLayout != null) {
                        constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_ny_sx);
                    }
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.page_wallet_icon_bankcard_ny);
                    }
                    // Returning here keeps the generic-art code below from overwriting the
                    // bank-specific background and icon; every case ends this way.
                    return;
                case "CCB":
                    if (this.selected) {
                        if (banks == null || !banks.getSupported()) {
                            if (constraintLayout != null) {
                                constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_jc_sx);
                            }
                        } else if (constraintLayout != null) {
                            constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_jc);
                        }
                    } else if (constraintLayout != null) {
                        constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_jc_sx);
                    }
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.page_wallet_icon_bankcard_jc);
                    }
                    return;
                case "CMB":
                    if (this.selected) {
                        if (banks == null || !banks.getSupported()) {
                            if (constraintLayout != null) {
                                constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_zs_sx);
                            }
                        } else if (constraintLayout != null) {
                            constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_zs);
                        }
                    } else if (constraintLayout != null) {
                        constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_zs_sx);
                    }
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.page_wallet_icon_bankcard_zs);
                    }
                    return;
                case "COMM":
                    if (this.selected) {
                        if (banks == null || !banks.getSupported()) {
                            if (constraintLayout != null) {
                                constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_jt_sx);
                            }
                        } else if (constraintLayout != null) {
                            constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_jt);
                        }
                    } else if (constraintLayout != null) {
                        constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_jt_sx);
                    }
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.page_wallet_icon_bankcard_jt);
                    }
                    return;
                case "ICBC":
                    if (this.selected) {
                        if (banks == null || !banks.getSupported()) {
                            if (constraintLayout != null) {
                                constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_gs_sx);
                            }
                        } else if (constraintLayout != null) {
                            constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_gs);
                        }
                    } else if (constraintLayout != null) {
                        constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_gs_sx);
                    }
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.page_wallet_icon_bankcard_gs);
                    }
                    return;
                case "PSBC":
                    if (this.selected) {
                        if (banks == null || !banks.getSupported()) {
                            if (constraintLayout != null) {
                                constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_yc_sx);
                            }
                        } else if (constraintLayout != null) {
                            constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_yc);
                        }
                    } else if (constraintLayout != null) {
                        constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_yc_sx);
                    }
                    if (imageView != null) {
                        imageView.setImageResource(R.drawable.page_wallet_icon_bankcard_yc);
                    }
                    return;
                // Codes are matched exactly and case-sensitively, so a code such as "abc" or an
                // empty string also ends up with the generic art.
                default:
                    break;
            }
        }
        // Any other bank uses the generic card art.
        if (this.selected) {
            // The same selected/supported rule as the known banks, applied to the generic "qtyh"
            // drawables.
            if (banks == null || !banks.getSupported()) {
                if (constraintLayout != null) {
                    constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_qtyh_sx);
                }
            } else if (constraintLayout != null) {
                constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_qtyh);
            }
        } else if (constraintLayout != null) {
            constraintLayout.setBackgroundResource(R.drawable.page_wallet_yhk_card_qtyh_sx);
        }
        // The icon does not depend on selected or support; only the background has an "_sx"
        // variant.
        if (imageView != null) {
            imageView.setImageResource(R.drawable.page_wallet_icon_bankcard_qtyh);
        }
    }
}
