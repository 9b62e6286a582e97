/*
 * Records one workout day. Typed entries become removable buttons, held in parallel 800-slot
 * arrays. Save writes the remaining entries to a file named after today's weekday and date, and
 * adds that name to daylist.txt. onCreateView must run before any click, because it allocates the
 * arrays, binds the views and shows the same weekday-and-date text the save builds. Entries live
 * only in memory until saved. Removing one nulls its slot, so the save loop skips it.
 */
package com.welvora.paul.workoutrecord;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NewWkt extends Fragment implements View.OnClickListener {
    private static final String ARG_SECTION_NUMBER = "section_number";
    EditText cname;
    Button addtoteam;
    Button save;
    View view;
    //variables to keep track of number of created entry buttons
    Button[] entryBtn;
    /**
     * Next free slot in entryBtn and entries, and also the id of the next entry button. It only
     * grows, so a removed entry's slot stays null and is not reused, and once it reaches 800 no
     * entry is added.
     */
    int btnNum;
    //variable to store entered names for saving
    String[] entries;
    int pointtotal;
    /**
     * Date part of the day name, computed in onCreateView and again on each save.
     */
    String currentDateTimeString;
    /**
     * Holds the latest dayListFull result. The save branch refreshes it before use, so the check
     * in onCreateView only produces the warning toast.
     */
    boolean isListFull;
    TextView datedisplay;
    @Override
    public void onPause()
    {
        super.onPause();
        // Uses cname's window token, so it relies on onCreateView having bound cname.
        closeKeyboard(getActivity(), cname.getWindowToken());
    }
    /**
     * Asks the input method manager to hide the soft keyboard attached to the given window token.
     */
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static NewWkt newInstance(int sectionNumber) {
        NewWkt fragment = new NewWkt();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public NewWkt() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        //when view is being displayed set keyboard to be hidden
        view = inflater.inflate(R.layout.fragment_new_wkt, container, false);
        // Keeps the keyboard hidden when this window is shown, even though cname can take focus.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // A full list blocks saving but not adding entries.
        isListFull = dayListFull();
        if(isListFull)
        {
            Toast.makeText(getActivity(), "Error: Program limit exceeded, please delete programs", Toast.LENGTH_LONG).show();
        }
        // creates the maximum size of all the created arrays
        entryBtn = new Button[800];
        entries = new String[800];
        btnNum = 0;
        pointtotal = 0;

        cname = (EditText) view.findViewById(R.id.cname);
        addtoteam = (Button) view.findViewById(R.id.addtoteam);
        addtoteam.setOnClickListener(this);
        save = (Button) view.findViewById(R.id.save);
        save.setOnClickListener(this);

        datedisplay = (TextView) view.findViewById(R.id.datedisplay);

        SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
        currentDateTimeString = df.format(new Date());

        SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
        Date d = new Date();
        String dayOfTheWeek = sdf.format(d);



        // The header is the full weekday name, a space, then the date as two-digit day, two-digit
        // month and four-digit year. This is the same text onClick builds as the saved name.
        datedisplay.setText(dayOfTheWeek+" "+currentDateTimeString);
        return view;
    }
    /**
     * The loop counts one more than the number of lines, because the final null read is counted
     * too: a file of 798 lines gives i = 799 and reports full. A missing or unreadable daylist.txt
     * leaves i at 0 and reports not full.
     */
    public boolean dayListFull()
    {
        String line = "xcv";
        boolean ret=false;
        int i = 0;
        try {
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("daylist.txt"));
            BufferedReader br = new BufferedReader(isr);

            while(line!= null)
            {
                line = br.readLine();
                i++;
            }
            br.close();
            isr.close();

        } catch (Exception e)
        {}
        if(i>=799)
        {
            ret=true;
        }
        return ret;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(0);
    }

    public void onClick(View v) {

        switch (v.getId()) {


            case R.id.save:

                // checks if list is full
                isListFull = dayListFull();
                // A full list ends the save here, and the break leaves the switch before the
                // addtoteam case.
                if(isListFull)
                {
                    Toast.makeText(getActivity(), "Error: Day limit exceeded, please delete days", Toast.LENGTH_LONG).show();
                    break;
                }
                else {
                    // The name is rebuilt from the clock at save time, so it can differ from the
                    // header if the day has changed since onCreateView.
                    SimpleDateFormat df = new SimpleDateFormat("dd-MM-yyyy");
                    currentDateTimeString = df.format(new Date());

                    SimpleDateFormat sdf = new SimpleDateFormat("EEEE");
                    Date d = new Date();
                    String dayOfTheWeek = sdf.format(d);

                    String filename = dayOfTheWeek + " " + currentDateTimeString;

                    // The name goes into daylist.txt before the contents file is written.
                    // appendtoList reports no failure, so the Saved toast shows even if writing
                    // the contents failed. Saving twice on one day overwrites that day's file and
                    // adds no second list line.
                    appendDayName(filename);
                    appendtoList(filename);
                    Toast.makeText(getActivity(), filename + " Saved", Toast.LENGTH_SHORT).show();
                    closeKeyboard(getActivity(), cname.getWindowToken());
                    break;
                }
            case R.id.addtoteam:
                // Rejects empty text and a full set of slots. 800 adds use up the arrays even if
                // entries were removed, since slots are not reused.
                if(!cname.getText().toString().matches("") && btnNum < 800) {
                    addEntry(cname.getText().toString());
                    cname.setText("");
                }
                else
                {
                    Toast.makeText(getActivity(), "Error: incomplete value", Toast.LENGTH_SHORT).show();
                }
        }
    }


    /**
     * Stores text in slot btnNum and shows a full-width button for it. The button's id is the slot
     * index, which the removal listener uses to find both array slots.
     */
    public void addEntry(String text)
    {
        // appends to array
        entries[btnNum] = text ;
        // adds an entry button each time add button is clicked
        final LinearLayout myLayout = (LinearLayout)view.findViewById(R.id.inflate);
        entryBtn[btnNum] = new Button(getActivity());
        entryBtn[btnNum].setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        entryBtn[btnNum].setText(text);
        entryBtn[btnNum].setTextSize(24);
        entryBtn[btnNum].setTypeface(null, Typeface.BOLD);
        entryBtn[btnNum].setTextColor(Color.parseColor("#ff4c4c4c"));

        entryBtn[btnNum].setId(btnNum);
        entryBtn[btnNum].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Removes the button and nulls both slots, so appendtoList skips the entry. btnNum
                // is not lowered.
                myLayout.removeView(entryBtn[v.getId()]);
                //sets number and name to null when deleted
                entryBtn[v.getId()] = null;
                entries[v.getId()] = null;
            }
        });

        myLayout.addView(entryBtn[btnNum]);
        btnNum+=1;
    }

    public void appendDayName(String filename)
    {
        if(!(isListed(filename)))
        {
            try {
                // MODE_APPEND adds to the end of daylist.txt, creating it if absent. Any exception
                // is swallowed, so a failed append is not reported.
                OutputStreamWriter osw = new OutputStreamWriter(getActivity().openFileOutput("daylist.txt", Context.MODE_PRIVATE | Context.MODE_APPEND));
                BufferedWriter bw = new BufferedWriter(osw);

                bw.append(filename);
                bw.newLine();
                // When a new name is listed, this toast shows in addition to the one onClick shows
                // after saving.
                Toast.makeText(getActivity(), filename + " saved", Toast.LENGTH_SHORT).show();
                bw.close();
                osw.close();
            } catch (Exception e) {
            }
        }
    }
    public boolean isListed(String filename)
    {
        // Returns true at the first matching line. A missing file or a read error yields false.
        try{String line = "xcv";
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("daylist.txt"));
            BufferedReader br = new BufferedReader(isr);
            while(line!= null) {

                line = br.readLine();
                // matches treats filename as a regular expression that must cover the whole line.
                if (line != null && line.matches(filename)) {
                    br.close();
                    isr.close();
                    return true;
                }
            }
            br.close();
            isr.close();

        }catch (Exception e)
        {}
        return false;
    }
    public void appendtoList(String filename)
    {
        String hold;

        // The contents file is the day name plus .txt, in the app's private file area.
        hold = filename+".txt";
        try {

            // MODE_PRIVATE replaces earlier contents, so the file holds the entries that are
            // non-null at save time, in slot order, one per line.
            OutputStreamWriter osw = new OutputStreamWriter(getActivity().openFileOutput(hold, Context.MODE_PRIVATE));
            BufferedWriter bw = new BufferedWriter(osw);

            for (int i = 0; i < 800; i++) {
                if (entries[i] != null) {
                    bw.write(entries[i]);
                    bw.newLine();

                }
            }
            bw.close();
            osw.close();
        }catch (Exception e)
        {
            // A failure is only logged; the caller cannot tell.
            Log.e("MYAPP", "exception", e);
        }
    }
}
