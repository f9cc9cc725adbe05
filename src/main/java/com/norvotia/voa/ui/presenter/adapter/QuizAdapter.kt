/*
 * Shows a quiz as one row per question, each listing its answers with a checkbox, and can switch
 * to a graded mode that marks chosen answers right or wrong. Data is held in questionsMap instead
 * of ListAdapter's own list. getItem and getItemCount read the map's keys, so row order is the
 * map's key order and the rows follow submitData, not submitList. Taps go out through onItemClick.
 * notifyItemChecked, compareAnswer and notifyAgain change answer state or the mode and redraw the
 * affected rows.
 */
package com.norvotia.voa.ui.presenter.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.app.module.domain.model.Answer
import com.app.module.domain.model.Question
import com.norvotia.voa.R
import com.norvotia.voa.databinding.SectionQuizBinding

import java.util.HashMap

class QuizAdapter(
    val onItemClick: (Question, Answer) -> Unit
): ListAdapter<Question, QuizAdapter.ViewHolder>(QuizDiffCallback) {

    /**
     * Maps each question to its answers. submitData stores the given map without copying it, and
     * notifyItemChecked and notifyAgain change the Answer objects in place, so the caller's map
     * sees those changes too.
     */
    var questionsMap: Map<Question, List<Answer>> = HashMap()
    /**
     * When true, rows are drawn graded. It is set only through compareAnswer.
     */
    private var isCompareAnswer: Boolean = false

    /**
     * elementAt walks the key set from the start, so the cost of a lookup grows with position.
     */
    override fun getItem(position: Int): Question = questionsMap.keys.elementAt(position)

    override fun getItemCount(): Int = questionsMap.keys.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(
            SectionQuizBinding.bind(LayoutInflater.from(parent.context).inflate(R.layout.section_quiz, parent, false)),
            parent,
            onItemClick
        )

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = getItem(position)
        // A question missing from the map is bound with no answers.
        holder.bindView(item, questionsMap[item] ?: emptyList(), isCompareAnswer)
    }

    fun notifyItemChecked(question: Question, answer: Answer) {
        // Only one answer can be checked: the tapped answer becomes checked and every other answer
        // of that question is unchecked. For example, answers A, B, C with B tapped give false,
        // true, false. Only that question's row is then redrawn.
        questionsMap[question]?.forEach { it.isChecked = (it == answer) }
        notifyItemChanged(questionsMap.keys.indexOf(question))
    }

    fun compareAnswer(compare: Boolean) {
        isCompareAnswer = compare
        // Every row is redrawn so all answers pick up the new graded or ungraded look.
        notifyItemRangeChanged(0, itemCount)
    }

    fun notifyAgain() {
        // Unchecks every answer and redraws each row. The values and keys of the same map iterate
        // in the same order, so index is the question's row position.
        questionsMap.values.forEachIndexed { index, answers -> answers.forEach { it.isChecked = false }; notifyItemChanged(index) }
    }

    fun submitData(maps: Map<Question, List<Answer>>) {
        questionsMap = maps
        // The key count may differ from the one shown, so every row is redrawn from the new map.
        notifyDataSetChanged()
    }

    object QuizDiffCallback : DiffUtil.ItemCallback<Question>() {
        override fun areItemsTheSame(oldItem: Question, newItem: Question): Boolean {
            return oldItem == newItem
        }

        override fun areContentsTheSame(oldItem: Question, newItem: Question): Boolean {
            return oldItem.title == newItem.title
        }
    }

    class ViewHolder(
        val binding: SectionQuizBinding,
        private val viewGroup: ViewGroup,
        val onItemClick: (Question, Answer) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Rebuilds the answer views from scratch on every bind, because a recycled holder still
         * contains the previous question's answer views.
         */
        fun bindView(item: Question, answers: List<Answer>, compare: Boolean) {
            binding.titleTextView.text = item.title
            if (binding.answersGroupLayout.childCount > 0)
                binding.answersGroupLayout.removeAllViews()

            for (answer in answers) {
                // viewGroup is passed only so the inflated layout's parameters resolve.
                // attachToRoot false leaves attaching to the addView call below.
                val view = LayoutInflater.from(itemView.context).inflate(
                    R.layout.quiz_item,
                    viewGroup,
                    false
                )
                val checkImageView = view.findViewById<ImageView>(R.id.answerImageView)
                val answerTextView = view.findViewById<TextView>(R.id.answerTextView)
                answerTextView.text = answer.title
                val quizCheckBox = view.findViewById<CheckBox>(R.id.quizCheckBox)
                quizCheckBox.isChecked = answer.isChecked

                // The neutral colour and the question-mark icon are the defaults. Graded mode
                // changes them only for checked answers.
                answerTextView.setTextColor(
                    ContextCompat.getColor(
                        itemView.context,
                        R.color.textColorSecond
                    )
                )
                checkImageView.setImageResource(R.drawable.ic_question_mark_24)
                if (compare) {
                    // Graded outcomes: a checked answer whose compare is true gets voaColor and
                    // the right icon, and a checked answer whose compare is false gets dark red
                    // and the wrong icon. An unchecked answer keeps the defaults even when its
                    // compare is true.
                    if (answer.isChecked && answer.compare) {
                        answerTextView.setTextColor(
                            ContextCompat.getColor(itemView.context, R.color.voaColor)
                        )
                        checkImageView.setImageResource(R.drawable.ic_right_answer_24)
                    } else {
                        if (answer.isChecked) {
                            answerTextView.setTextColor(
                                ContextCompat.getColor(
                                    itemView.context,
                                    android.R.color.holo_red_dark
                                )
                            )
                            checkImageView.setImageResource(R.drawable.ic_wrong_answer_24)
                        }
                    }
                }

                binding.answersGroupLayout.addView(
                    view,
                    LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT
                    )
                )

                // The checkbox and the whole row report the same question and answer. No model
                // state changes here; checked state in the answers changes only through
                // notifyItemChecked or notifyAgain.
                quizCheckBox.setOnClickListener { onItemClick(item, answer) }
                view.setOnClickListener { onItemClick(item, answer) }
            }
        }
    }
}
