/*
 * Renders one result row per question from three parallel string lists, showing the 1-based
 * number, the question, the right answer and the chosen answer. A correct or wrong icon is picked
 * by exact string equality of the two answers. The score circle and the right-count summary appear
 * only on row 0. Inflated rows are reused through a ViewHolder kept in the view tag. Sizes come
 * from the screen size class and ResultActivity's static width, so ResultActivity.onCreate must
 * set width and typeface before rows are bound.
 */
package com.cyvonix.triviaquizzes;

import android.content.Context;
import android.content.res.Configuration;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;


public class ResultAdapter extends BaseAdapter {
    Context context;
    ArrayList<String> que;
    ArrayList<String> right_ans;
    ArrayList<String> your_ans;
    int score;
    int no_of_rightans;

    /**
     * Shared across getView calls but reassigned on every call, so during binding it always refers
     * to the holder of the row being filled.
     */
    ViewHolder viewHolder;

    public ResultAdapter(Context context, ArrayList<String> que, ArrayList<String> right_ans, ArrayList<String> your_ans, int score, int no_of_rightans) {
        this.context = context;
        this.que = que;
        this.right_ans = right_ans;
        this.your_ans = your_ans;
        this.score = score;
        this.no_of_rightans = no_of_rightans;
    }

    @Override
    public int getCount() {
        // Row count follows que alone; right_ans and your_ans must be at least as long, or get()
        // below throws IndexOutOfBoundsException.
        return que.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the question text.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        final View view;

        // A null convertView means a fresh row must be inflated; otherwise the recycled row and
        // its stored holder are reused.
        if (v == null) {
            LayoutInflater inflater;
            inflater = (LayoutInflater)
                    context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = inflater.inflate(R.layout.result_list_item, parent, false);

            viewHolder = new ViewHolder();

            viewHolder.questiontxt = (TextView) view.findViewById(R.id.que);
            viewHolder.ranstxt = (TextView) view.findViewById(R.id.ranstxt);
            viewHolder.yanstxt = (TextView) view.findViewById(R.id.yanstxt);

            viewHolder.scoretxt = (TextView) view.findViewById(R.id.score);
            viewHolder.you_answered = (TextView) view.findViewById(R.id.you_answered);

            viewHolder.lin = (LinearLayout) view.findViewById(R.id.lin);

            viewHolder.img = (ImageView) view.findViewById(R.id.img);

            // These tags are set only at inflation, so on a recycled row they still hold the
            // position the row was first created for.
            viewHolder.questiontxt.setTag(position);
            viewHolder.ranstxt.setTag(position);
            viewHolder.yanstxt.setTag(position);
            viewHolder.img.setTag(position);

            view.setTag(viewHolder);
        } else {
            view = v;
            viewHolder = (ViewHolder) view.getTag();
        }


        // Position 0 is shown as "1)", giving 1-based numbering.
        viewHolder.questiontxt.setText((position +1 )+")"+ que.get(position));
        viewHolder.ranstxt.setText("Right Ans: " + right_ans.get(position));

        viewHolder.yanstxt.setText("Your Ans: " + your_ans.get(position));
        viewHolder.scoretxt.setText(score + "\npoints");
        // The "/10" is fixed text, matching the ten-question percentage in ResultActivity.
        viewHolder.you_answered.setText("You answered "+no_of_rightans+"/10 answers correctly"+"\nYour Result:");



        //position 0 for score
        if (position == 0){
            viewHolder.scoretxt.setVisibility(View.VISIBLE);
            viewHolder.you_answered.setVisibility(View.VISIBLE);
        }else {
            viewHolder.scoretxt.setVisibility(View.GONE);
            viewHolder.you_answered.setVisibility(View.GONE);

        }



        // equals is an exact, case-sensitive comparison, so answers differing only in case or
        // spacing get the wrong icon.
        if (right_ans.get(position).equals(your_ans.get(position))) {
            viewHolder.img.setImageResource(R.drawable.correct_png);
        } else {
            viewHolder.img.setImageResource(R.drawable.wrong_png);

        }


        // The icon and row height scale with screen width: on a normal screen 1080 px × 0.33 gives
        // 356 px. Only xlarge and large screens replace the score circle background; other sizes
        // keep the layout's own.
        if (
                ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_XLARGE)) {
            viewHolder.scoretxt.setTextSize(35);
            viewHolder.you_answered.setTextSize(35);
            viewHolder.questiontxt.setTextSize(33);
            viewHolder.ranstxt.setTextSize(33);
            viewHolder.yanstxt.setTextSize(33);
            viewHolder.scoretxt.setBackground(context.getResources().getDrawable(R.drawable.circle_backgroundxlarge));
            viewHolder.img.getLayoutParams().height = (int) (ResultActivity.width * 0.2);
            viewHolder.img.getLayoutParams().width = (int) (ResultActivity.width * 0.2);
            viewHolder.lin.getLayoutParams().height = (int) (ResultActivity.width * 0.2);

        }
        else if (
                ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) ==
                        Configuration.SCREENLAYOUT_SIZE_LARGE)) {
            viewHolder.scoretxt.setTextSize(30);
            viewHolder.you_answered.setTextSize(30);
            viewHolder.questiontxt.setTextSize(28);
            viewHolder.ranstxt.setTextSize(25);
            viewHolder.yanstxt.setTextSize(25);
            viewHolder.scoretxt.setBackground(context.getResources().getDrawable(R.drawable.circle_background_large));
            viewHolder.img.getLayoutParams().height = (int) (ResultActivity.width * 0.3);
            viewHolder.img.getLayoutParams().width = (int) (ResultActivity.width * 0.3);
            viewHolder.lin.getLayoutParams().height = (int) (ResultActivity.width * 0.3);


        } else {
            viewHolder.scoretxt.setTextSize(22);
            viewHolder.you_answered.setTextSize(22);
            viewHolder.questiontxt.setTextSize(20);
            viewHolder.ranstxt.setTextSize(17);
            viewHolder.yanstxt.setTextSize(17);

            viewHolder.img.getLayoutParams().height = (int) (ResultActivity.width * 0.33);
            viewHolder.img.getLayoutParams().width = (int) (ResultActivity.width * 0.33);
            viewHolder.lin.getLayoutParams().height = (int) (ResultActivity.width * 0.33);



        }


        viewHolder.scoretxt.setTypeface(ResultActivity.typeface);
        viewHolder.you_answered.setTypeface(ResultActivity.typeface);
        viewHolder.questiontxt.setTypeface(ResultActivity.typeface);
        viewHolder.ranstxt.setTypeface(ResultActivity.typeface);
        viewHolder.yanstxt.setTypeface(ResultActivity.typeface);

        return view;
    }

    /**
     * Caches the row's views so recycled rows skip repeated findViewById lookups.
     */
    public class ViewHolder {
        TextView questiontxt, ranstxt, yanstxt, scoretxt , you_answered;
        ImageView img;
        LinearLayout lin;
    }

}
