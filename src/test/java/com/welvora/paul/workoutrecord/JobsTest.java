/*
 * Drives each screen through MainActivity's drawer under Robolectric and checks both what the
 * views show and which files end up in the app's files directory. Helpers open a screen by
 * clicking a drawer item and idling the main looper, then return the new fragment's view. Text
 * entry, tapping by visible text and confirming the latest alert dialog all go through real views.
 * Files are written into getFilesDir before a screen opens, so the screen reads them when it
 * builds its view. Each day or program has its own name plus .txt, while daylist.txt and
 * programlist.txt hold the names and showdays.txt holds how many days to show.
 */
package com.welvora.paul.workoutrecord;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/** Each job as a user runs it: MainActivity, its drawer, the real views and the app's files. */
@RunWith(RobolectricTestRunner.class)
public class JobsTest {

    /**
     * This is created on the first open and reused afterwards, so later drawer clicks replace
     * fragments in the same activity. JUnit builds a new test instance for each method, so each
     * test starts with a fresh activity.
     */
    private MainActivity activity;

    /**
     * The fragment commit is posted rather than run at once. Idling the main looper applies it, so
     * findFragmentById returns the newly picked screen and not the previous one.
     */
    private View open(int position) {
        if (activity == null) {
            activity = Robolectric.setupActivity(MainActivity.class);
        }
        shadowOf((ListView) activity.findViewById(R.id.navigation_drawer)).performItemClick(position);
        shadowOf(Looper.getMainLooper()).idle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.container).getView();
    }

    private static File file(String name) {
        return new File(RuntimeEnvironment.getApplication().getFilesDir(), name);
    }

    /**
     * Each string becomes one line. With no lines the file is left empty, which the program test
     * uses to clear programlist.txt.
     */
    private static void write(String name, String... lines) throws Exception {
        Files.write(file(name).toPath(), Arrays.asList(lines));
    }

    private static List<String> read(String name) throws Exception {
        return Files.readAllLines(file(name).toPath());
    }

    private static List<String> numbered(String prefix, int count) {
        List<String> lines = new ArrayList<>();
        for (int i = 1; i <= count; i++) {
            lines.add(prefix + i);
        }
        return lines;
    }

    /**
     * Reverses in place and returns the same list. The screens list newest first, so reversing
     * gives ascending order to compare with numbered.
     */
    private static List<String> reversed(List<String> list) {
        Collections.reverse(list);
        return list;
    }

    /**
     * Types into cname and clicks addtoteam. The workout, program and EditFile screens share these
     * ids, so one helper serves all of them.
     */
    private static void add(View root, String entry) {
        ((EditText) root.findViewById(R.id.cname)).setText(entry);
        root.findViewById(R.id.addtoteam).performClick();
    }

    /** The texts of a list's direct children, in the order shown. */
    private static List<String> shown(View root, int listId) {
        // Only direct children are read, and children that are not TextViews are skipped.
        ViewGroup list = (ViewGroup) root.findViewById(listId);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            if (list.getChildAt(i) instanceof TextView) {
                texts.add(((TextView) list.getChildAt(i)).getText().toString());
            }
        }
        return texts;
    }

    /**
     * Clicks the first view carrying that text and then idles the looper so work posted by the
     * click runs. If no view matches, find returns null and the click throws NullPointerException.
     */
    private static void tap(View root, String text) {
        find(root, text).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * This is a depth-first search in child order that returns the first match or null. A Button
     * is a TextView, so the Edit and Delete buttons are found by their labels.
     */
    private static View find(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().equals(text)) {
            return root;
        }
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View found = find(((ViewGroup) root).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Presses the positive button of the most recently shown AlertDialog, which the preceding
     * Delete tap is expected to have opened.
     */
    private static void confirmDelete() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void newWorkoutSavesTodaysEntriesOnce() throws Exception {
        View screen = open(1);
        // The heading is the weekday name, a space and the date as dd-MM-yyyy. The same string
        // names the day's file and its entry in daylist.txt.
        String day = new SimpleDateFormat("EEEE").format(new Date()) + " "
                + new SimpleDateFormat("dd-MM-yyyy").format(new Date());
        assertEquals(day, ((TextView) screen.findViewById(R.id.datedisplay)).getText().toString());

        add(screen, "Squat 5x5");
        add(screen, "Bench 3x8");
        // Tapping an entry removes it from the list.
        tap(screen, "Squat 5x5");
        assertEquals(Collections.singletonList("Bench 3x8"), shown(screen, R.id.inflate));
        // An empty entry is refused with a toast and adds nothing.
        add(screen, "");
        assertEquals("Error: incomplete value", ShadowToast.getTextOfLatestToast());

        // The second save overwrites the file rather than appending, and it does not list the day
        // in daylist.txt a second time.
        screen.findViewById(R.id.save).performClick();
        screen.findViewById(R.id.save).performClick();
        assertEquals(Collections.singletonList("Bench 3x8"), read(day + ".txt"));
        assertEquals(Collections.singletonList(day), read("daylist.txt"));

        // With 798 day names already listed, saving is refused and daylist.txt stays at 798 lines.
        write("daylist.txt", numbered("day ", 798).toArray(new String[0]));
        screen.findViewById(R.id.save).performClick();
        assertEquals("Error: Day limit exceeded, please delete days", ShadowToast.getTextOfLatestToast());
        assertEquals(798, read("daylist.txt").size());
    }

    @Test
    public void viewWorkoutsShowsNewestDaysAndDeletes() throws Exception {
        write("daylist.txt", numbered("day ", 13).toArray(new String[0]));
        write("day 13.txt", "Squat 5x5");
        View screen = open(0);
        // Thirteen days are listed but only the last ten are shown, newest first: subList(3, 13)
        // is day 4 to day 13.
        assertEquals(numbered("day ", 13).subList(3, 13), reversed(shown(screen, R.id.inflateVT)));

        // Tapping a day expands it in place as the day's name followed by its entries indented two
        // spaces, plus an Edit button. Tapping the name again collapses the list back to ten rows.
        tap(screen, "day 13");
        assertEquals(Arrays.asList("day 13", "  Squat 5x5"), shown(screen, R.id.inflateVT));
        assertTrue(find(screen, "Edit") != null);
        tap(screen, "day 13");
        assertEquals(10, shown(screen, R.id.inflateVT).size());

        // The delete removes the name from daylist.txt and deletes the day's file, and the
        // reloaded list has day 12 on top.
        tap(screen, "day 13");
        tap(screen, "Delete");
        confirmDelete();
        assertEquals(numbered("day ", 12), read("daylist.txt"));
        assertFalse(file("day 13.txt").exists());
        assertEquals("day 12", shown(screen, R.id.inflateVT).get(0));

        // showdays.txt replaces the count of ten. It is only read when the screen opens, hence the
        // fresh open(0).
        write("showdays.txt", "2");
        assertEquals(Arrays.asList("day 12", "day 11"), shown(open(0), R.id.inflateVT));
    }

    @Test
    public void editFileRewritesTheDayItWasOpenedOn() throws Exception {
        write("daylist.txt", "Monday 14-12-2026");
        write("Monday 14-12-2026.txt", "Squat 5x5", "Bench 3x8");
        View screen = open(0);
        tap(screen, "Monday 14-12-2026");
        // Edit starts EditFile as its own activity instead of swapping fragments. The started
        // intent is therefore taken from the shadow, and EditFile is built from that intent by
        // hand.
        tap(screen, "Edit");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(EditFile.class.getName(), started.getComponent().getClassName());

        EditFile edit = Robolectric.buildActivity(EditFile.class, started).setup().get();
        View root = edit.findViewById(android.R.id.content);
        assertEquals("Monday 14-12-2026", ((TextView) edit.findViewById(R.id.namedisplay)).getText().toString());
        assertEquals(Arrays.asList("Squat 5x5", "Bench 3x8"), shown(root, R.id.inflateEdit));
        add(root, "");
        assertEquals("Error: incomplete value", ShadowToast.getTextOfLatestToast());
        // Saving rewrites the whole file in on-screen order: Bench 3x8 is kept, Squat 5x5 is
        // removed and Row 4x10 is appended.
        add(root, "Row 4x10");
        tap(root, "Squat 5x5");
        root.findViewById(R.id.save).performClick();
        assertEquals(Arrays.asList("Bench 3x8", "Row 4x10"), read("Monday 14-12-2026.txt"));

        // The action_settings menu item finishes EditFile.
        shadowOf(edit).clickMenuItem(R.id.action_settings);
        assertTrue(edit.isFinishing());
    }

    @Test
    public void newProgramSavesNamedEntriesWithinTheLimit() throws Exception {
        View screen = open(3);
        add(screen, "");
        // The empty-entry toast is worded differently here than on the workout screens.
        assertEquals("Error: Invalid Value", ShadowToast.getTextOfLatestToast());
        add(screen, "Deadlift 1x5");
        // Saving without a program name is refused.
        screen.findViewById(R.id.save).performClick();
        assertEquals("Error: Invalid Filename", ShadowToast.getTextOfLatestToast());

        ((EditText) screen.findViewById(R.id.programname)).setText("Pull day");
        screen.findViewById(R.id.save).performClick();
        screen.findViewById(R.id.save).performClick();
        assertEquals(Collections.singletonList("Deadlift 1x5"), read("Pull day.txt"));
        assertEquals(Collections.singletonList("Pull day"), read("programlist.txt"));

        // 797 names still take one more; at 798 the list is full.
        write("programlist.txt", numbered("program ", 797).toArray(new String[0]));
        // The screen is reopened so it rereads the rewritten programlist.txt.
        screen = open(3);
        ((EditText) screen.findViewById(R.id.programname)).setText("Leg day");
        screen.findViewById(R.id.save).performClick();
        assertEquals(798, read("programlist.txt").size());
        // At 798 names, opening the screen already shows the limit toast. A save after that adds
        // neither the name nor a contents file.
        screen = open(3);
        assertEquals("Error: Program limit exceeded, please delete programs", ShadowToast.getTextOfLatestToast());
        ((EditText) screen.findViewById(R.id.programname)).setText("Arm day");
        screen.findViewById(R.id.save).performClick();
        assertFalse(read("programlist.txt").contains("Arm day"));
        assertFalse(file("Arm day.txt").exists());

        // A name the contents file cannot take is refused, not listed.
        write("programlist.txt");
        screen = open(3);
        ((EditText) screen.findViewById(R.id.programname)).setText("Legs/Arms");
        screen.findViewById(R.id.save).performClick();
        assertEquals("Error: Invalid Filename", ShadowToast.getTextOfLatestToast());
        assertTrue(read("programlist.txt").isEmpty());
    }

    @Test
    public void editScreenListsAProgramOnce() throws Exception {
        // The Edit screen saves a new program the same way NewProgram does: the file is written
        // once and the name is listed once.
        View screen = open(4);
        ((EditText) screen.findViewById(R.id.programname)).setText("Push day");
        add(screen, "Press 5x5");
        screen.findViewById(R.id.save).performClick();
        screen.findViewById(R.id.save).performClick();
        assertEquals(Collections.singletonList("Press 5x5"), read("Push day.txt"));
        assertEquals(Collections.singletonList("Push day"), read("programlist.txt"));

        ((EditText) screen.findViewById(R.id.programname)).setText("Legs/Arms");
        // A name with a slash is refused with the filename toast and is not added to
        // programlist.txt.
        screen.findViewById(R.id.save).performClick();
        assertEquals("Error: Invalid Filename", ShadowToast.getTextOfLatestToast());
        assertEquals(Collections.singletonList("Push day"), read("programlist.txt"));
    }

    @Test
    public void viewProgramsShowsAllAndEditsOrDeletes() throws Exception {
        write("programlist.txt", numbered("program ", 13).toArray(new String[0]));
        write("program 1.txt", "Press 5x5");
        View screen = open(2);
        // All 13 programs are shown newest first, with no ten-row cap like the workout list has.
        assertEquals(numbered("program ", 13), reversed(shown(screen, R.id.inflateVT)));

        tap(screen, "program 1");
        assertEquals(Arrays.asList("program 1", "  Press 5x5"), shown(screen, R.id.inflateVT));
        // For a program, Edit starts EditFile and records the program's name in toEdit.txt.
        tap(screen, "Edit");
        assertEquals(EditFile.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals(Collections.singletonList("program 1"), read("toEdit.txt"));

        // Deleting removes program 1 from programlist.txt and deletes its file, and the list falls
        // back to 12 collapsed rows.
        tap(screen, "Delete");
        confirmDelete();
        assertEquals(numbered("program ", 13).subList(1, 13), read("programlist.txt"));
        assertFalse(file("program 1.txt").exists());
        assertEquals(12, shown(screen, R.id.inflateVT).size());
    }

    @Test
    public void mailWorkoutsSendsTheLogAsTextAndAsFile() throws Exception {
        write("daylist.txt", "Monday 14-12-2026", "Tuesday 15-12-2026");
        write("Monday 14-12-2026.txt", "Squat 5x5");
        write("Tuesday 15-12-2026.txt", "Bench 3x8", "Row 4x10");
        // The log lists days newest first, each as its name, then its entries, then a blank line,
        // with every line ending in a newline.
        String log = "Tuesday 15-12-2026\nBench 3x8\nRow 4x10\n\nMonday 14-12-2026\nSquat 5x5\n\n";
        View screen = open(5);
        // On screen the same lines appear without indentation or blank lines.
        assertEquals(Arrays.asList("Tuesday 15-12-2026", "Bench 3x8", "Row 4x10", "Monday 14-12-2026", "Squat 5x5"),
                shown(screen, R.id.inflatemailview));

        screen.findViewById(R.id.mailto).performClick();
        // The started intent carries the ACTION_SEND in EXTRA_INTENT, as a chooser does.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(log, send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("L.I.F.T.-M Log", send.getStringExtra(Intent.EXTRA_SUBJECT));

        // sendfile shares the same log as a content URI with read permission granted, and reading
        // it back through the content resolver must give exactly that text.
        screen.findViewById(R.id.sendfile).performClick();
        send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", stream.getScheme());
        assertTrue((send.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream in = activity.getContentResolver().openInputStream(stream)) {
            assertEquals(log, new String(in.readAllBytes()));
        }
    }
}
