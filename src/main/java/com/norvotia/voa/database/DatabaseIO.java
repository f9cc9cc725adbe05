/*
 * Maps the older screens' table numbers to TABLE values, and turns the DAO's model objects into
 * JSON rows, Item lists and quiz objects. table() and isDetail() decide, from the number alone,
 * which DAO query a call uses. row() is the shared conversion behind every list-returning method.
 * The shared instance keeps only the application context; no DAO state lives between calls.
 */
package com.norvotia.voa.database;

import android.content.Context;

import com.app.module.data.local.dao.SqliteDAO;
import com.app.module.domain.model.Answer;
import com.app.module.domain.model.Base;
import com.app.module.domain.model.EntryItem;
import com.app.module.domain.model.Question;
import com.app.module.domain.model.Radio;
import com.app.module.domain.model.TABLE;
import com.norvotia.voa.common.Item;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The older screens' access to the bundled database, through the live SqliteDAO (same tables,
 * same queries), with the rows as JSON. Each call opens its own SqliteDAO, which closes itself,
 * so calls from several threads do not close each other's connection.
 * <p>
 * The screens name a table by number: 0 the lessons; 26 to 30 the detail lists in TABLE order
 * (pronunciation examples, most common phrases, phrases of a category, most common words, words
 * of a category); 33 the idioms of one topic (keyed by its name) and 34 the phrases of one topic
 * (keyed by its id); 99 the user's own words; any other number is TABLE's ordinal plus 48, the
 * numbering of the quiz tables (quiz_table_value: 56 idioms ... 69 the 3000 words).
 */
public class DatabaseIO {
    private static DatabaseIO database;
    private final Context context;

    private DatabaseIO(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized DatabaseIO database(Context context) {
        // Application contexts are compared by identity, so activities of one process share one
        // instance, and it is rebuilt only if the application context differs.
        if (database == null || database.context != context.getApplicationContext()) {
            database = new DatabaseIO(context);
        }
        return database;
    }

    private SqliteDAO dao() {
        return new SqliteDAO(context);
    }

    /**
     * Worked numbers: 0 gives RADIO; 28 gives ordinal 28 - 23 = 5; 60 gives ordinal 60 - 48 = 12.
     * Numbers 1 to 25, 31, 32 and 35 to 47 give a negative ordinal, and numbers past the enum's
     * end give one too large; both throw ArrayIndexOutOfBoundsException.
     */
    static TABLE table(int tableIndex) {
        switch (tableIndex) {
            case 0:
                return TABLE.RADIO;
            case 33:
                return TABLE.TOPIC_IDIOMS;
            case 34:
                return TABLE.TOPIC;
            case 99:
                return TABLE.OWN_WORD;
            default:
                return TABLE.values()[tableIndex >= 26 && tableIndex <= 30 ? tableIndex - 23 : tableIndex - 48];
        }
    }

    /** The lists of one parent row (or the own words): their rows live in the detail tables. */
    private static boolean isDetail(int tableIndex) {
        // These numbers are the ones sent to the DAO's per-parent queries and updateFavoriteItem;
        // every other number is handled as a top-level list.
        return (tableIndex >= 26 && tableIndex <= 30) || tableIndex == 33 || tableIndex == 34 || tableIndex == 99;
    }

    /**
     * A lookup key for the DAO: only id, title, favorite and table are filled, and the other
     * fields are null.
     */
    private static EntryItem entry(int id, String title, TABLE table, String favorite) {
        return new EntryItem(id, title, null, null, null, null, null, null, favorite, false, table);
    }

    private static JSONObject row(Base item) throws JSONException {
        JSONObject row = new JSONObject();
        row.put("id", item.getId());
        row.put("title", item.getTitle());
        row.put("audio", item.getAudio());
        row.put("favorite", item.getFavorite());
        row.put("content", item.getContent());
        row.put("category", item.getCategory());
        if (item instanceof EntryItem) {
            EntryItem entry = (EntryItem) item;
            // desc is always written, as "" when absent, because org.json drops a key put with
            // null, and getItems reads desc with getString for own words, which throws on a
            // missing key.
            row.put("desc", entry.getDescription() == null ? "" : entry.getDescription());
            row.put("image", entry.getImage());
            row.put("video", entry.getVideo());
        }
        return row;
    }

    /** The lesson's text (0) or a content table's page, "" when there is none. */
    public String getContentWithId(int id, int tableIndex) {
        return dao().loadContentWithItem(entry(id, "", table(tableIndex), null));
    }

    /**
     * Writes the opposite of favorite. Returns the number of rows changed, -1 on failure.
     */
    public long updateFavorite(int id, boolean favorite, int tableIndex) {
        // The flag is "1" for true and "0" for false, carried in the key object's favorite field.
        String flag = favorite ? "1" : "0";
        try {
            TABLE table = table(tableIndex);
            // Lessons are Radio rows and need a Radio key instead of an EntryItem; only the number
            // 0 reaches this branch.
            if (table == TABLE.RADIO) {
                return dao().updateFavorite(new Radio(id, "", "", "", "", null, flag, 0, TABLE.RADIO));
            }
            EntryItem item = entry(id, "", table, flag);
            return isDetail(tableIndex) ? dao().updateFavoriteItem(item) : dao().updateFavorite(item);
        } catch (RuntimeException e) {
            return -1;
        }
    }

    public boolean deleteOwnWord(int id) {
        return dao().deleteOwnWord(id);
    }

    /** Adds a word (update false) or changes the word with that id. */
    public boolean insertOrUpdateWord(int id, String word, String definition, boolean update) {
        return dao().insertOrUpdateWord(id, word, definition, update);
    }

    /**
     * The rows of a list: key is the parent's id (26, 28, 30, 34) or name (33); the top-level
     * lists and 27, 29 and 99 need none. With favorite, only the favourites. Rows hold id, title,
     * desc, audio and favorite; the own words also their bare definition as "meaning", and the
     * pronunciation examples their text as "content".
     */
    public ArrayList<JSONObject> getItems(int tableIndex, String key, boolean favorite) throws JSONException {
        TABLE table = table(tableIndex);
        ArrayList<JSONObject> rows = new ArrayList<>();
        // Pronunciation examples (26) use their own DAO query and repeat their title as content;
        // key must be numeric, or parseInt throws NumberFormatException.
        if (tableIndex == 26) {
            for (com.app.module.domain.model.Item item : dao().getPronunciationItems(entry(Integer.parseInt(key), "", table, null))) {
                Base example = (Base) item;
                rows.add(row(example).put("content", example.getTitle()));
            }
            return rows;
        }
        List<Base> items;
        if (isDetail(tableIndex)) {
            // Only 28, 30 and 34 look up by parent id; 33 passes the topic name in the title; 27,
            // 29 and 99 pass id 0 and an empty title, so their key is ignored.
            int parentId = tableIndex == 28 || tableIndex == 30 || tableIndex == 34 ? Integer.parseInt(key) : 0;
            items = dao().getItems(entry(parentId, tableIndex == 33 ? key : "", table, null), favorite);
        } else {
            items = dao().getMainItems(entry(0, "", table, null), favorite);
        }
        for (Base item : items) {
            JSONObject row = row(item);
            if (table == TABLE.OWN_WORD) {
                // Example: desc "Definition: a small cat" gives meaning "a small cat"; every
                // occurrence of the prefix is removed, not just the first.
                row.put("meaning", row.getString("desc").replace("Definition: ", ""));
            }
            rows.add(row);
        }
        return rows;
    }

    /**
     * The pronunciation list: each category's section followed by its sounds, in the order of the
     * table's ids. A sound carries its row (id, title, audio, image, content, desc, video,
     * category).
     */
    public ArrayList<Item> getPCategory() throws JSONException {
        List<Map.Entry<com.app.module.domain.model.Item, List<Base>>> categories =
                new ArrayList<>(dao().getPronunciation().entrySet());
        // The DAO returns a map, so categories are ordered here by their first sound's id: one
        // starting at id 3 comes before one starting at 12. A category with no sounds sorts last
        // via Integer.MAX_VALUE.
        Collections.sort(categories, (a, b) -> Integer.compare(firstId(a.getValue()), firstId(b.getValue())));
        ArrayList<Item> items = new ArrayList<>();
        for (Map.Entry<com.app.module.domain.model.Item, List<Base>> category : categories) {
            String title = ((EntryItem) category.getKey()).getTitle();
            items.add(new Item(title, true, null));
            for (Base sound : category.getValue()) {
                // Each sound's category is overwritten with its section's title, replacing the
                // value row() wrote.
                items.add(new Item(sound.getTitle(), false, row(sound).put("category", title)));
            }
        }
        return items;
    }

    private static int firstId(List<Base> sounds) {
        return sounds.isEmpty() ? Integer.MAX_VALUE : sounds.get(0).getId();
    }

    /**
     * A quiz from a quiz table (see the class comment; other numbers quiz the own words, as
     * FuncHelper.quizTable does): "QUESTION" the numbered clue, "ANSWERS" the correct answer
     * among up to three others, "CORRECT" the correct answer.
     */
    public ArrayList<JSONObject> getQuestions(int tableIndex) throws JSONException {
        TABLE table;
        switch (tableIndex) {
            // Only these numbers are read as quiz tables; every other number, including 58 and 66
            // to 68, quizzes the own words.
            case 56: case 57: case 59: case 60: case 61: case 62: case 63: case 64: case 65: case 69:
                table = table(tableIndex);
                break;
            default:
                table = TABLE.OWN_WORD;
                break;
        }
        ArrayList<JSONObject> questions = new ArrayList<>();
        for (Map.Entry<Question, List<Answer>> question : dao().getQuestions(table).entrySet()) {
            JSONArray answers = new JSONArray();
            String correct = "";
            for (Answer answer : question.getValue()) {
                answers.put(answer.getTitle());
                // Each answer overwrites correct, so CORRECT holds the last answer's value; a
                // question with no answers gets an empty ANSWERS array and CORRECT "".
                correct = answer.getCorrect();
            }
            questions.add(new JSONObject()
                    .put("QUESTION", question.getKey().getTitle())
                    .put("ANSWERS", answers)
                    .put("CORRECT", correct));
        }
        return questions;
    }
}
