/*
 * Fills each question-and-answer row from a Faqs item, putting the question in questionTv and the
 * answer in answerTv through the holder that the first setText returns; a null item sets both
 * texts from null.
 */
package com.mivonex.gkd.adapter;

import com.chad.library.adapter.base.viewholder.BaseViewHolder;
import com.example.baselibrary.base.BaseRVHolder;
import com.example.baselibrary.base.FragmentRecyclerAdapter;
import com.mivonex.gkd.R;
import com.mivonex.gkd.bean.money.Faqs;

public final class FaqAdapter extends FragmentRecyclerAdapter<Faqs> {
   public FaqAdapter() {
      super(R.layout.gkd_rv_item_qa);
   }

   @Override
   protected void convert(BaseRVHolder helper, Faqs t) {
      if (helper != null) {
         BaseViewHolder questionHolder = helper.setText(R.id.questionTv, t != null ? t.getQuestion() : null);
         if (questionHolder != null) {
            String answer;
            if (t != null) {
               answer = t.getAnswer();
            } else {
               answer = null;
            }

            questionHolder.setText(R.id.answerTv, answer);
         }
      }

   }
}
