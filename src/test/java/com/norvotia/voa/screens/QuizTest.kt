/*
 * Drives the vocabulary quiz from the drawer and checks the rules under it: the set-choice dialog,
 * the stored quiz length, answer scoring, a set change after the activity is recreated, question
 * numbering and distractors, and the mapping from each set code to its table. Each test first
 * stores a quiz length with Pref and clears the tables it seeds, so the bundled seed rows stay out
 * of the counts. The screen tests pick a set in the list dialog the quiz opens and press its
 * positive button; the last two call SqliteDAO.getQuestions directly.
 */
package com.norvotia.voa.screens

import android.app.AlertDialog
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.RecyclerView
import com.app.module.data.R as DataR
import com.app.module.data.local.dao.SqliteDAO
import com.app.module.domain.model.TABLE
import com.app.module.preferences.Pref
import com.norvotia.voa.R
import com.norvotia.voa.TestSupport
import com.norvotia.voa.TestSupport.clear
import com.norvotia.voa.TestSupport.insert
import com.norvotia.voa.helper.quizTable
import com.norvotia.voa.screens.Screens.settle
import com.norvotia.voa.ui.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowAlertDialog
import org.robolectric.shadows.ShadowDialog

/** The quiz from the drawer, and the rules it rests on (issue 8). */
@RunWith(RobolectricTestRunner::class)
class QuizTest {
    private val context get() = TestSupport.context

    @Test
    fun chosenSetIsAskedAndScored() {
        // Five questions asked from eight rows, so the list below must hold exactly five.
        Pref.saveQuizNumber(context, 5)
        clear(DataR.string.TABLE_SAT)
        (1..8).forEach { insert(DataR.string.TABLE_SAT, "title" to "word$it", "definition" to "meaning of $it") }
        val activity = Screens.start()
        Screens.drawer(activity, R.id.navigation_vocabulary_quiz)
        assertEquals(R.id.quizFragment, Screens.nav(activity).currentDestination!!.id)

        val choose = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // Item 0 is the SAT set, as the toolbar title checked below shows.
        shadowOf(choose).clickOnItem(0)
        choose.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        settle()
        val view = Screens.screen(activity).requireView()
        assertEquals("SAT", view.findViewById<Toolbar>(R.id.toolbar).title)
        val list = view.findViewById<RecyclerView>(R.id.recyclerView)
        assertEquals(5, list.adapter!!.itemCount)
        for (position in 0 until 5) {
            list.scrollToPosition(position)
            // Each section is scrolled into view and given time to bind before its views are read.
            settle(2)
            val section = list.findViewHolderForAdapterPosition(position)!!.itemView
            val question = section.findViewById<TextView>(R.id.titleTextView).text.toString()
            // A question reads "N. meaning of K", so its answer is "word" followed by K; for
            // example, "3. meaning of 7" gives word7.
            assertTrue(question, question.startsWith("${position + 1}. meaning of "))
            val answer = "word" + question.substringAfterLast(' ')
            val answers = section.findViewById<ViewGroup>(R.id.answersGroupLayout)
            val rows = (0 until answers.childCount).map { answers.getChildAt(it) }
            // single fails if the right answer shows in none of the rows or in two.
            rows.single { it.findViewById<TextView>(R.id.answerTextView).text == answer }.performClick()
        }
        settle()

        view.findViewById<View>(R.id.floatingActionButton).performClick()
        val result = ShadowAlertDialog.getLatestAlertDialog() as AlertDialog
        // All five answers were right, and the result dialog says so.
        assertEquals("You answered 5 of 5 questions correctly.", shadowOf(result).message.toString())
    }

    @Test
    fun smallerSetChosenAfterARotationReplacesTheQuestions() {
        Pref.saveQuizNumber(context, 5)
        clear(DataR.string.TABLE_SAT, DataR.string.TABLE_GRE)
        (1..8).forEach { insert(DataR.string.TABLE_SAT, "title" to "word$it", "definition" to "meaning of $it") }
        (1..2).forEach { insert(DataR.string.TABLE_GRE, "title" to "gre$it", "definition" to "sense $it") }
        val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
        settle()
        Screens.drawer(controller.get(), R.id.navigation_vocabulary_quiz)
        fun choose(set: Int) {
            // Several dialogs may have been shown, the one from before the rotation among them, so
            // the last list dialog still showing is used.
            val dialog = ShadowDialog.getShownDialogs().filterIsInstance<AlertDialog>().last { it.isShowing && it.listView != null }
            shadowOf(dialog).clickOnItem(set)
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
            settle()
        }
        fun list() = Screens.screen(controller.get()).requireView().findViewById<RecyclerView>(R.id.recyclerView)

        // Chooses SAT and scrolls to the fifth, last question before the rotation.
        choose(0)
        list().scrollToPosition(4)
        settle()
        // The screen turns with the last SAT questions shown, and the GRE set has two.
        controller.recreate()
        settle()
        // GRE has two rows, fewer than the five asked for, so the quiz holds two questions.
        choose(1)
        assertEquals("GRE", Screens.screen(controller.get()).requireView().findViewById<Toolbar>(R.id.toolbar).title)
        // substringBeforeLast(' ') drops the row number, so "1. sense 2" becomes "1. sense"; only
        // the numbering and the set are checked, not the order of the rows.
        assertEquals(listOf("1. sense", "2. sense"), Screens.rows(list()).map { it.first().substringBeforeLast(' ') })
    }

    @Test
    fun questionsAreNumberedInOrderWithDistinctDistractors() {
        Pref.saveQuizNumber(context, 5)
        clear(DataR.string.TABLE_GRE)
        // Two rows share the title "same", which is what the distractor check below relies on.
        val rows = listOf("same" to "first sense", "same" to "second sense", "other" to "x", "third" to "y", "fourth" to "z")
        rows.forEach { (title, definition) -> insert(DataR.string.TABLE_GRE, "title" to title, "definition" to definition) }

        val questions = SqliteDAO(context).getQuestions(TABLE.GRE)
        // Questions are numbered 1 to 5, in order.
        assertEquals((1..5).toList(), questions.keys.map { it.position })
        questions.forEach { (question, answers) ->
            val answer = rows.single { question.title == "${question.position}. ${it.second}" }.first
            assertEquals(answer, answers.single { it.compare }.title)
            // Every choice carries the right answer in correct, and only the choice that is the
            // answer has compare set.
            assertTrue(answers.all { it.correct == answer })
            // The distractors never read as the answer, even where two rows share its text.
            assertEquals(listOf(answer), answers.map { it.title }.filter { it == answer })
            // Every question offers four choices.
            assertEquals(4, answers.size)
        }
    }

    @Test
    fun everySetCodeAsksItsOwnTable() {
        // Pairs each set's display name with its code; zip stops at the shorter of the two arrays.
        val sets = context.resources.getStringArray(R.array.quiz_table)
            .zip(context.resources.getStringArray(R.array.quiz_table_value))
        // Inserts a row and returns the answer text that the set's question must accept.
        fun clue(table: Int, answer: String, vararg columns: Pair<String, String>) = insert(table, *columns).let { answer }
        clear(DataR.string.TABLE_SAT, DataR.string.TABLE_GRE, DataR.string.TABLE_GMAT, DataR.string.TABLE_IVERB, DataR.string.TABLE_PROVERB,
            DataR.string.TABLE_SLANG, DataR.string.TABLE_PHRASAL_VERB, DataR.string.TABLE_IDIOMS, DataR.string.TABLE_TOPIC_IDIOMS, DataR.string.TABLE_VOCAB)
        val rows = mapOf(
            TABLE.SAT to clue(DataR.string.TABLE_SAT, "sat", "title" to "sat", "definition" to "d"),
            TABLE.GRE to clue(DataR.string.TABLE_GRE, "gre", "title" to "gre", "definition" to "d"),
            TABLE.GMAT to clue(DataR.string.TABLE_GMAT, "gmat", "title" to "gmat", "meaning" to "d"),
            TABLE.IVERB to clue(DataR.string.TABLE_IVERB, "go", "baseform" to "go", "definition" to "d"),
            TABLE.PROVERB to clue(DataR.string.TABLE_PROVERB, "proverb", "title" to "proverb", "desc" to "d"),
            TABLE.SLANG to clue(DataR.string.TABLE_SLANG, "slang", "title" to "slang", "definition" to "d"),
            TABLE.PHRASAL_VERB to clue(DataR.string.TABLE_PHRASAL_VERB, "give up", "title" to "give up", "definition" to "d"),
            TABLE.IDIOMS to clue(DataR.string.TABLE_IDIOMS, "idiom", "title" to "idiom", "desc" to "d"),
            TABLE.TOPIC_IDIOMS to clue(DataR.string.TABLE_TOPIC_IDIOMS, "topic idiom", "title" to "topic idiom", "desc" to "d"),
            TABLE.VOCAB_3000 to clue(DataR.string.TABLE_VOCAB, "word", "word" to "word", "meaning" to "<p>Definition: d</p>"),
            TABLE.OWN_WORD to clue(DataR.string.TABLE_OWNWORD, "own", "title" to "own", "definition" to "d"),
        )
        val asked = sets.map { (_, code) ->
            Pref.saveQuizTable(context, code.toInt())
            val table = context.quizTable()
            // With one row in a table there are no distractors, so there is exactly one question
            // with one choice.
            val question = SqliteDAO(context).getQuestions(table).entries.single()
            Triple(table, question.key.title.trim(), question.value.single().title)
        }
        // mapOf keeps insertion order, so the codes must map to the tables in the order the map
        // lists them.
        assertEquals(rows.keys.toList(), asked.map { it.first })
        assertEquals(List(sets.size) { "1. d" }, asked.map { it.second })
        assertEquals(rows.values.toList(), asked.map { it.third })
        // No two sets share a display name.
        assertEquals(sets.size, sets.map { it.first }.distinct().size)
    }
}
