/*
 * Compound view that shows four answer options. init inflates layout_option and pairs each option
 * text with its card, row layout and audience text in a TextModel. It fills these from the options
 * list in order a to d and routes their clicks to this view. onClick maps the clicked text to its
 * row and card, then forwards the option text to the registered listener. The practice flag
 * decides whether the practice callback or the normal callback receives it.
 */
package com.zenromex.app.myquiz.view;

import android.app.Activity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import com.zenromex.app.myquiz.R;
import com.zenromex.app.myquiz.model.TextModel;
import com.zenromex.app.myquiz.util.Constant;
import com.thekhaeng.pushdownanim.PushDownAnim;

import java.util.ArrayList;
import java.util.List;

public class OptionView extends FrameLayout implements View.OnClickListener {

    TextView audience_op_1,audience_op_2,audience_op_3,audience_op_4;
    TextView btn_a,btn_b,btn_c,btn_d;
    LinearLayout btn_1,btn_2,btn_3,btn_4;
    CardView card_1,card_2,card_3,card_4;
    LinearLayout linearLayout;
    List<String> optionList;
    int primary_color;
    List<TextModel> textModelList=new ArrayList<>();
    GetTextFromOptionLayout getTextFromOptionLayout;
    boolean isHistory,isPractice;
    CardView cardView;
    /**
     * Clicks are forwarded only while this is true; setClickDisabled stores its argument here
     * unchanged.
     */
    boolean isClick=true;
    Activity ac;

    /**
     * options needs at least four entries, because init reads indices 0 to 3; passing true for
     * isHistoryOrNot leaves the rows without the option_bg background.
     */
    public OptionView(Activity parent, List<String> options, int primary, boolean isHistoryOrNot) {
        super(parent);
        ac=parent;
        optionList=options;
        primary_color=primary;
        isHistory=isHistoryOrNot;
        init();
    }

    public void setIsPractice(boolean b) {
        isPractice=b;
    }

    public void setClickDisabled(boolean b) {
        isClick=b;
    }

    @Override
    public void onClick(View view) {

        if (isClick) {
            String option = null;
            primary_color = Constant.getThemeColor(ac, R.attr.colorPrimary);
            if (view.getId() == R.id.btn_a) {
                option = btn_a.getText().toString();
                // linearLayout and cardView keep the last matched row and card, so a click from a
                // view with no matching ID leaves option null and passes those earlier values on.
                linearLayout = btn_1;
                cardView = card_1;

            } else if (view.getId() == R.id.btn_b) {
                option = btn_b.getText().toString();
                linearLayout = btn_2;
                cardView = card_2;

            } else if (view.getId() == R.id.btn_c) {
                option = btn_c.getText().toString();
                linearLayout = btn_3;
                cardView = card_3;

            } else if (view.getId() == R.id.btn_d) {
                option = btn_d.getText().toString();
                linearLayout = btn_4;
                cardView = card_4;

            }
            // With no listener set, the click is dropped after the lookup.
            if (getTextFromOptionLayout != null) {
                if (isPractice) {
                    // init registers only the btn_a to btn_d TextViews, so the clicked view is one
                    // of them unless setclickListener was given another view.
                    getTextFromOptionLayout.getTextPractice(option, cardView, (TextView) view);
                } else {
                    getTextFromOptionLayout.getTextFRomOption(option, linearLayout);
                }
            }
        }
    }

    public interface GetTextFromOptionLayout{
           void getTextFRomOption(String option, LinearLayout optionLayout);
           void getTextPractice(String option, CardView cardView, TextView textView);
    }

    public void setOptionClickListener(GetTextFromOptionLayout getTextFromOptionLayout){
        this.getTextFromOptionLayout=getTextFromOptionLayout;
    }

    private void init(){

        View view= LayoutInflater.from(getContext()).inflate(R.layout.layout_option,null);
        audience_op_1 = view.findViewById(R.id.audience_op_1);
        audience_op_2 = view.findViewById(R.id.audience_op_2);
        audience_op_3 = view.findViewById(R.id.audience_op_3);
        audience_op_4 = view.findViewById(R.id.audience_op_4);
        btn_a = view.findViewById(R.id.btn_a);
        btn_b = view.findViewById(R.id.btn_b);
        btn_c = view.findViewById(R.id.btn_c);
        btn_d = view.findViewById(R.id.btn_d);
        btn_1 = view.findViewById(R.id.btn_1);
        btn_2 = view.findViewById(R.id.btn_2);
        btn_3 = view.findViewById(R.id.btn_3);
        btn_4 = view.findViewById(R.id.btn_4);
        card_1 = view.findViewById(R.id.card_1);
        card_2 = view.findViewById(R.id.card_2);
        card_3 = view.findViewById(R.id.card_3);
        card_4 = view.findViewById(R.id.card_4);
        int cardColor=Constant.getThemeColor(ac,R.attr.theme_cell_color);
        int textColor=Constant.getThemeColor(ac,R.attr.theme_text_color);
        Log.e("audience_op_1====",""+audience_op_1);
        textModelList.add(new TextModel( btn_a, card_1,audience_op_1,btn_1));
        textModelList.add(new TextModel( btn_b, card_2,audience_op_2,btn_2));
        textModelList.add(new TextModel( btn_c, card_3,audience_op_3,btn_3));
        textModelList.add(new TextModel( btn_d, card_4,audience_op_4,btn_4));


        // Index i ties TextModel i to optionList.get(i), so the list order decides which button
        // shows which answer.
        for (int i=0;i<textModelList.size();i++){
            TextModel model=textModelList.get(i);
            if (!isHistory)
                model.linearLayout.setBackgroundResource(R.drawable.option_bg);
            model.cardView.setCardBackgroundColor(cardColor);
            model.textView.setTextColor(textColor);
            model.textView.setText(optionList.get(i));
            setclickListener(model.textView);
        }
        // Cards shrink to 89% over 50 ms when pressed and spring back over 125 ms.
        PushDownAnim.setPushDownAnimTo(card_1, card_2, card_3, card_4)
                .setScale(PushDownAnim.MODE_SCALE, 0.89f)
                .setDurationPush(50)
                .setDurationRelease(125);

        addView(view);

    }

    /**
     * Returns the live list, not a copy, so callers can reach each row's views.
     */
    public List<TextModel> getTextModelList() {
        return textModelList;
    }
    /**
     * Public so callers can route other views' clicks here; onClick acts only on the four button
     * IDs.
     */
    public void setclickListener(View view){

        view.setOnClickListener(this);
    }
}
