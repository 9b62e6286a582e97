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

/**
 * Fragment that collects entered names as removable buttons and saves them under a typed program
 * name. The name is appended once to programlist.txt, and the entries are written to "<name>.txt".
 */
public class NewProgram extends Fragment implements View.OnClickListener {
    /**
     * The fragment argument representing the section number for a
     * fragment.
     */
    private static final String ARG_SECTION_NUMBER = "section_number";
    EditText cname;
    Button addtoteam;
    Button save;
    EditText programname;
    View view;
    //variables to keep track of number of created entry buttons
    Button[] entryBtn;
    /**
     * Next free slot in entryBtn and entries, also used as the button's view id. It only ever
     * grows, so a removed entry leaves a null hole that is never reused; at 800 no entry is added.
     */
    int btnNum;
    //variable to store entered names for saving
    String[] entries;
    int linenum;
    int pointtotal;
    boolean isListFull;
    View[] v1;
    @Override
    public void onPause()
    {
        super.onPause();
        // cname is assigned in onCreateView, so this relies on the view having been created first.
        closeKeyboard(getActivity(), cname.getWindowToken());
    }
    public static void closeKeyboard(Context c, IBinder windowToken) {
        InputMethodManager mgr = (InputMethodManager) c.getSystemService(Context.INPUT_METHOD_SERVICE);
        mgr.hideSoftInputFromWindow(windowToken, 0);
    }
    /**
     * Returns a new instance of this fragment for the given section
     * number.
     */
    public static NewProgram newInstance(int sectionNumber) {
        NewProgram fragment = new NewProgram();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    public NewProgram() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        view = inflater.inflate(R.layout.fragment_new_program, container, false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        // The limit is read once, when the view is built. Programs saved while this view stays
        // open do not update isListFull.
        isListFull = programListFull();
        if(isListFull)
        {
            Toast.makeText(getActivity(), "Error: Program limit exceeded, please delete programs", Toast.LENGTH_LONG).show();
        }
        // creates the maximum size of all the created arrays
        entryBtn = new Button[800];
        entries = new String[800];
        v1 = new View[800];
        btnNum = 0;
        pointtotal = 0;

        cname = (EditText) view.findViewById(R.id.cname);
        programname = (EditText) view.findViewById(R.id.programname);
        addtoteam = (Button) view.findViewById(R.id.addtoteam);
        addtoteam.setOnClickListener(this);
        save = (Button) view.findViewById(R.id.save);
        save.setOnClickListener(this);
        linenum = 0;

        return view;
    }
    /**
     * The loop also counts the final null read, so i is the line count plus one. For example, 798
     * saved names give i = 799, which marks the list full. A missing or unreadable file leaves i
     * at 0, which means not full.
     */
    public boolean programListFull()
    {
        // Any non-null seed works here; it only lets the while loop start.
        String line = "xcv";
        boolean ret=false;
        int i = 0;
        try {
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("programlist.txt"));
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
                String filename = programname.getText().toString();
                // checks that user input is valid
                if(filename.matches(""))
                {
                    Toast.makeText(getActivity(), "Error: Invalid Filename", Toast.LENGTH_SHORT).show();
                }

// checks if list is full
                else if(isListFull)
                {
                    Toast.makeText(getActivity(), "Error: Program limit exceeded, please delete programs", Toast.LENGTH_LONG).show();
                }
                // The contents file is written first, and the name is listed only when that
                // succeeds. Saving an existing name again overwrites its contents file but adds
                // no second list entry.
                else if(!appendtoList(filename))
                {
                    Toast.makeText(getActivity(), "Error: Invalid Filename", Toast.LENGTH_SHORT).show();
                }
                else {
                    appendProgramName(filename);
                    Toast.makeText(getActivity(), filename + " Saved", Toast.LENGTH_SHORT).show();
                }
                // Runs on every branch, including the error toasts.
                closeKeyboard(getActivity(), cname.getWindowToken());
                break;

            case R.id.addtoteam:
                // checks that the entered value is not empty and a slot is left
                if(!cname.getText().toString().matches("") && btnNum < 800) {
                    addEntry(cname.getText().toString());
                    cname.setText("");
                }
                else
                {
                    Toast.makeText(getActivity(), "Error: Invalid Value", Toast.LENGTH_SHORT).show();

                }
        }
    }


    /**
     * Puts text into the next slot and shows it as a button. Tapping that button removes it and
     * nulls its slot, so save skips it.
     */
    public void addEntry(String text)
    {
        // appends to array
        entries[btnNum] = text ;
        // adds an entry button each time add button is clicked
        final LinearLayout myLayout = (LinearLayout)view.findViewById(R.id.inflate1);
        entryBtn[btnNum] = new Button(getActivity());
        entryBtn[btnNum].setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));
        entryBtn[btnNum].setText(text);
        entryBtn[btnNum].setTextSize(24);
        entryBtn[btnNum].setTypeface(null, Typeface.BOLD);
        entryBtn[btnNum].setTextColor(Color.parseColor("#ff4c4c4c"));

        // The view id equals the slot index, which is how the click handler finds its own slot
        // through v.getId().
        entryBtn[btnNum].setId(btnNum);
        entryBtn[btnNum].setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myLayout.removeView(entryBtn[v.getId()]);
                //sets number and name to null when deleted
                entryBtn[v.getId()] = null;
                entries[v.getId()] = null;
            }
        });

        myLayout.addView(entryBtn[btnNum]);
        btnNum+=1;
    }

    /**
     * Appends the name only when isListed does not already find it. An I/O failure leaves the
     * list unchanged and shows no error.
     */
    public void appendProgramName(String filename)
    {
        if(!(isListed(filename)))
        {
            try {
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
    /**
     * Returns true only when some line of programlist.txt equals filename. It returns false when
     * there is no match or the file cannot be opened.
     */
    public boolean isListed(String filename)
    {
        try{String line = "xcv";
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("programlist.txt"));
            BufferedReader br = new BufferedReader(isr);
            while(line!= null) {

                line = br.readLine();
                if (filename.equals(line)) {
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
    /**
     * MODE_PRIVATE replaces any earlier contents of "<filename>.txt". Non-null entries are written
     * in slot order, one per line. A filename holding a path separator makes openFileOutput throw;
     * that is caught and logged here, and false is returned.
     */
    public boolean appendtoList(String filename)
    {
        String hold;

        hold = filename+".txt";
        try {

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
            Log.e("MYAPP", "exception", e);
            return false;
        }
        return true;
    }
}
