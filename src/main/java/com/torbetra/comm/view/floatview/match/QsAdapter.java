/*
 * Adapter that shows each matched question with its answer from MatchView's item list, which it
 * reads directly instead of keeping its own copy. Rows are recycled through a QsViewHolder stored
 * as the row's tag. Its notifyDataSetChanged override also hides the list when it is empty and
 * caps its height at three rows.
 */
package com.torbetra.comm.view.floatview.match;

import android.annotation.SuppressLint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.torbetra.comm.bean.ExtraBean;
import com.torbetra.dhxy.helper.R;

class QsAdapter extends BaseAdapter {
    
    final MatchView matchView;
    
    QsAdapter(MatchView matchView) {
        super();
        this.matchView = matchView;
    }
    
    /**
     * Every item must be an ExtraBean; anything else fails the cast.
     */
    public ExtraBean getQsItem(int position) {
        return (ExtraBean) this.matchView.items.get(position);
    }

    @Override
    public int getCount() {
        return this.matchView.items.size();
    }

    @Override
    public Object getItem(int position) {
        return getQsItem(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    @SuppressLint("InflateParams")
    public View getView(int position, View convertView, ViewGroup parent) {
        ExtraBean bean = getQsItem(position);
        QsViewHolder holder = null;
        // A new row is inflated only when none is recycled; recycled rows reuse the holder from
        // their tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(this.matchView.getContext()).inflate(R.layout.item_match_qs_list, null);
            holder = new QsViewHolder(this.matchView);
            holder.questionView = convertView.findViewById(R.id.imqsl_question_tv);
            holder.answerView = convertView.findViewById(R.id.imqsl_answer_tv);
            convertView.setTag(holder);
        } else {
            holder = (QsViewHolder) convertView.getTag();
        }

        // Extra3 is shown as the question and Extra5 as the answer.
        holder.questionView.setText(bean.getExtra3());
        holder.answerView.setText(bean.getExtra5());

        return convertView;
    }


    @Override
    public void notifyDataSetChanged() {

        super.notifyDataSetChanged();
        // GONE when empty, so the panel shrinks to just the input row.
        this.matchView.listView.setVisibility(this.matchView.items.size() == 0 ? View.GONE : View.VISIBLE);

        // With more than three items, limit the list height to the first three rows
        ViewGroup.LayoutParams lp = this.matchView.listView.getLayoutParams();
        if (this.matchView.items.size() > 3) {
            int totalHeight = 0;
            for (int i = 0; i < 3; i++) {
                // Fresh rows are built for the first three items and measured with 0,0, which is
                // UNSPECIFIED, to get their natural heights.
                View listItem = this.matchView.adapter.getView(i, null, this.matchView.listView);
                listItem.measure(0, 0);
                totalHeight += listItem.getMeasuredHeight();
            }

            // Three rows have two dividers between them; for example, rows of 60, 60 and 80 px
            // with a 2 px divider give 200 + 4 = 204 px, and the other items scroll.
            lp.height = totalHeight + (this.matchView.listView.getDividerHeight() * 2);
        } else {
            // With three or fewer items, the list wraps its content.
            lp.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        }

        this.matchView.listView.setLayoutParams(lp);

    }
}
