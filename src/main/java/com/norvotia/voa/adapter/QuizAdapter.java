/*
 * Feeds an ExpandableListView from a list of question strings and a map from question position to
 * its answers. Each answer row binds its text and check box and resets its colours, then shows
 * right or wrong when compare is on. A tap makes that answer the only chosen one in its question
 * and redraws the list.
 */
package com.norvotia.voa.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.norvotia.voa.R;
import com.norvotia.voa.common.AnswerItem;

import java.util.HashMap;
import java.util.List;

/**
 * QuizActivity's questions (groups, always open) and their answers (children). Tapping an answer
 * chooses it, one per question. In compare mode a chosen right answer is marked right and a chosen
 * wrong one wrong, as in the live quiz.
 */
public class QuizAdapter extends BaseExpandableListAdapter {
    private final Activity activity;
    private final List<String> questions;
    /**
     * Keyed by the question's position in questions, so key 0 holds the first question's answers.
     */
    private final HashMap<Integer, List<AnswerItem>> answers;
    /**
     * Off by default. setCompare does not redraw by itself, so the marks appear on the next
     * redraw.
     */
    private boolean compare;

    public QuizAdapter(Activity activity, List<String> questions, HashMap<Integer, List<AnswerItem>> answers) {
        this.activity = activity;
        this.questions = questions;
        this.answers = answers;
    }

    public void setCompare(boolean compare) {
        this.compare = compare;
    }

    @Override
    public int getGroupCount() {
        return questions.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        List<AnswerItem> items = answers.get(groupPosition);
        // A question with no entry in the map shows no answers instead of failing.
        return items == null ? 0 : items.size();
    }

    @Override
    public String getGroup(int groupPosition) {
        return questions.get(groupPosition);
    }

    @Override
    public AnswerItem getChild(int groupPosition, int childPosition) {
        // Unlike getChildrenCount, this expects the group to have an answer list.
        return answers.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // The ids are positions, which change with the data, so they are declared unstable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.section_quiz, parent, false);
        ((TextView) view.findViewById(R.id.titleTextView)).setText(getGroup(groupPosition));
        // The answers are always shown: a question is opened as soon as it is drawn.
        if (!isExpanded && parent instanceof ExpandableListView) {
            ((ExpandableListView) parent).expandGroup(groupPosition);
        }
        return view;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.quiz_item, parent, false);
        AnswerItem answer = getChild(groupPosition, childPosition);
        TextView text = view.findViewById(R.id.answerTextView);
        ImageView mark = view.findViewById(R.id.answerImageView);
        CheckBox checkBox = view.findViewById(R.id.quizCheckBox);
        text.setText(answer.getAnswer());
        checkBox.setChecked(answer.isChecked());
        text.setTextColor(ContextCompat.getColor(activity, R.color.textColorSecond));
        // Colour and mark are reset on every bind, so a recycled view never keeps another answer's
        // right or wrong mark.
        mark.setImageResource(R.drawable.ic_question_mark_24);
        // Unchosen answers stay neutral even in compare mode; only the chosen one shows whether
        // compare() judged it right.
        if (compare && answer.isChecked()) {
            text.setTextColor(ContextCompat.getColor(activity,
                    answer.compare() ? R.color.voaColor : android.R.color.holo_red_dark));
            mark.setImageResource(answer.compare() ? R.drawable.ic_right_answer_24 : R.drawable.ic_wrong_answer_24);
        }
        View.OnClickListener choose = v -> {
            // Unchecking every answer of the question first keeps at most one answer chosen per
            // question.
            for (AnswerItem other : answers.get(groupPosition)) {
                other.setChecked(false);
            }
            getChild(groupPosition, childPosition).setChecked(true);
            // Redrawing rebinds all rows, so the previously chosen answer's box clears. A tap on a
            // box that is already chosen leaves it checked.
            notifyDataSetChanged();
        };
        checkBox.setOnClickListener(choose);
        // The whole row and the box share the handler, so a tap anywhere on the answer chooses it.
        view.setOnClickListener(choose);
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }
}
