/*
 * Fragment screen for building a named program: each typed line becomes a removable button, and
 * the list can be saved to a private text file. Each add stores the text in entries and its button
 * in entryBtn at the same index btnNum, and clicking a button nulls both slots. Saving first
 * writes every non-null entry to <name>.txt through appendtoList. Only if that write succeeds does
 * appendProgramName add the name to programlist.txt, skipping names already listed. The arrays and
 * counter are only created in onCreateView, so the view must exist before onClick or onPause run.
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
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;

public class Edit extends Fragment implements View.OnClickListener{
    private static final String ARG_SECTION_NUMBER = "section_number";
    View[] views;
    Button [] entryBtn;
    String [] entries;
    Button addtoteam;
    Button save;
    int btnNum;
    int pointtotal;


    EditText cname;
    EditText programname;
    View view;

    int linenum;

    public static Edit newInstance(int sectionNumber) {
        Edit fragment = new Edit();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public Edit() {
    }



    @Override
    public void onPause(){
        super.onPause();
        // cname is only assigned in onCreateView, so this relies on the view having been created
        // first.
        closeKeyboard(getActivity(), cname.getWindowToken());
    }

    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }

    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.fragment_edit, container, false);


        // Keeps the soft keyboard from opening when the screen first shows.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        // The list holds at most 800 entries, and btnNum is the next free index. Recreating the
        // view resets all of these, dropping any unsaved entries.
        entryBtn = new Button[800];
        entries = new String[800];
        views = new View[800];
        btnNum = 0;
        pointtotal = 0;

        cname = (EditText)view.findViewById(R.id.cname);
        programname = (EditText)view.findViewById(R.id.programname);
        addtoteam = (Button)view.findViewById(R.id.addtoteam);
        addtoteam.setOnClickListener(this);

        save = (Button)view.findViewById(R.id.save);
        save.setOnClickListener(this);

        linenum = 0;


        return view;
    }

    @Override
    public void onActivityCreated (Bundle savedInstanceState){
        super.onActivityCreated(savedInstanceState);
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    /**
     * The host is cast to MainActivity, so attaching this fragment to any other activity throws
     * ClassCastException.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(0);
    }

    @Override
    public void onClick(View v) {
        switch(v.getId()) {
            case R.id.save:
                String filename = programname.getText().toString();
                // matches("") is true only for an empty name. The || short-circuits, so an empty
                // name never writes a file. A failed write shows the same error and leaves
                // programlist.txt untouched.
                if(filename.matches("") || !appendtoList(filename)) {
                    Toast.makeText(getActivity(), "Error: Invalid Filename", Toast.LENGTH_SHORT).show();
                } else {
                    // Example: saving "Legs" twice overwrites Legs.txt both times but adds "Legs"
                    // to programlist.txt only the first time. appendProgramName shows its own
                    // toast too, so a new name produces two.
                    appendProgramName(filename);
                    Toast.makeText(getActivity(), filename + " Saved", Toast.LENGTH_SHORT).show();
                }
                closeKeyboard(getActivity(), cname.getWindowToken());

                break;

            case R.id.addtoteam:
                // Removing a button never lowers btnNum, so every add made since the view was
                // created counts toward the 800 limit.
                if(!cname.getText().toString().matches("") && btnNum < 800) {
                    addEntry(cname.getText().toString());
                    cname.setText("");
                } else {
                    Toast.makeText(getActivity(), "Error: Invalid Value", Toast.LENGTH_SHORT).show();
                }
                break;

        }
    }

    public void addEntry(final String text) {

        entries[btnNum] = text;

        final LinearLayout myLayout = (LinearLayout)view.findViewById(R.id.inflate1);

        entryBtn[btnNum] = new Button(getActivity());
        entryBtn[btnNum].setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        entryBtn[btnNum].setText(text);
        entryBtn[btnNum].setTextSize(14);
        entryBtn[btnNum].setTypeface(null, Typeface.BOLD);
        entryBtn[btnNum].setTextColor(Color.parseColor("#ff4c4c4c"));

        // the button's id is its index, so a click removes its own entry
        entryBtn[btnNum].setId(btnNum);
        entryBtn[btnNum].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myLayout.removeView(entryBtn[v.getId()]);
                // Slots are nulled rather than compacted, so the other ids still match their
                // indices. appendtoList skips the nulls, keeping the remaining entries in
                // insertion order.
                entryBtn[v.getId()] = null;
                entries[v.getId()] = null;
            }
        });

        myLayout.addView(entryBtn[btnNum]);

        btnNum++;
    }

    public void appendProgramName(String filename) {
        if(!isListed(filename)) {
            try {
                // MODE_APPEND keeps earlier names and creates the file on first use.
                OutputStreamWriter osw = new OutputStreamWriter(getActivity().openFileOutput("programlist.txt", Context.MODE_APPEND));
                BufferedWriter bw = new BufferedWriter(osw);

                bw.append(filename);
                bw.newLine();
                Toast.makeText(getActivity(), filename + " saved", Toast.LENGTH_SHORT).show();


                bw.close();
                osw.close();
            } catch (Exception e) {

            }

        }
    }

    public boolean isListed(String filename) {
        try {
            // Any non-null start value makes the loop run; readLine returns null at end of file,
            // which ends it.
            String line = "xcv";

            // If programlist.txt doesn't exist yet, openFileInput throws and the method returns
            // false, so the first save can register its name.
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("programlist.txt"));
            BufferedReader br = new BufferedReader(isr);
            while(line != null) {
                line = br.readLine();

                // Whole lines are compared exactly, so a difference in case or spacing counts as a
                // new name.
                if(line != null && line.equals(filename)){
                    br.close();
                    isr.close();
                    return true;
                }
            }
            br.close();
            isr.close();
        } catch(Exception e) {

        }
        return false;
    }
    public boolean appendtoList(String filename) {
        String hold = filename + ".txt";
        try {
            // MODE_PRIVATE replaces any existing file, so it ends up holding exactly the current
            // non-null entries, one per line.
            OutputStreamWriter osw = new OutputStreamWriter(getActivity().openFileOutput(hold, Context.MODE_PRIVATE));
            BufferedWriter bw = new BufferedWriter(osw);

            for(int i = 0; i < 800; i++) {
                if(entries[i] != null) {
                    bw.write(entries[i]);
                    bw.newLine();

                }
            }


            bw.close();
            osw.close();
        } catch (Exception e) {
            Log.e("MYAPP", "exception", e);
            // Returning false makes onClick show the invalid-filename error and skip registering
            // the name.
            return false;
        }
        return true;
    }

    /**
     * Reads char.txt and shows each line as its own toast. A missing file shows nothing.
     */
    public void getCharList(String teamname) {
        String line = "xcv";


        try {
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("char.txt"));
            BufferedReader br = new BufferedReader(isr);

            while(line != null) {
                line = br.readLine();
                if(line != null) {
                    Toast.makeText(getActivity(), "Character >> " + line, Toast.LENGTH_SHORT).show();
                }
            }

            br.close();
            isr.close();
        } catch (Exception e) {

        }
    }
}
