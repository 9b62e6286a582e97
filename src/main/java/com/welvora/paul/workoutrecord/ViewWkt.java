package com.welvora.paul.workoutrecord;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.Arrays;

public class ViewWkt extends Fragment implements View.OnClickListener {

    private static final String ARG_SECTION_NUMBER = "section_number";

    String[] daylist; //String array for all of the saved day names
    View view; //View is from the xml
    Button[] dayBtn; //Button for day names
    Boolean viewall; //Check if viewall button is viewing all of the names or just 1 name
    String toDelete;

    public ViewWkt() {
    }

    /**
     * Use this factory rather than the constructor, since onAttach reads the section number from
     * these arguments.
     */
    public static ViewWkt newInstance(int sectionNumber) {
        ViewWkt fragment = new ViewWkt();
        Bundle args = new Bundle();
        args.putInt(ARG_SECTION_NUMBER, sectionNumber);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ((MainActivity) activity).onSectionAttached(getArguments().getInt(ARG_SECTION_NUMBER));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_view_wkt, container, false);

        dayBtn = new Button[800]; //Up to 800 names
        daylist = new String[800]; //Up to 800 names

        getDayList(); //Grab all the names for the button
        showDayList(); //Show all of the names via button

        viewall = true; //Able to view all names initially

        return view;
    }

    //Reading the number of days to show from showdays.txt
    public int getViewNum(){

        int ret = 10; //Default if the file can't be read

        try { //Try loading this file
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("showdays.txt"));
            BufferedReader br = new BufferedReader(isr);
            // A missing file, an empty file (readLine gives null) or a non-number line all fall to
            // the catch and keep the default of 10.
            ret = Integer.parseInt(br.readLine()); //Convert to int
            br.close();
            isr.close();
        }catch (Exception e){
            //Nothing
        }

        return ret;
    }

    public void getDayList(){
        // Any non-null start value lets the loop run its first read.
        String line = "xcv";

        int i = 0;

        // Names from an earlier read are cleared first, so none is left past the end.
        Arrays.fill(daylist, null);

        try {
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("daylist.txt"));
            BufferedReader br = new BufferedReader(isr);
            while (line != null) {
                line = br.readLine();

                // At most 800 names fit. Index 800 throws, and the catch ends the read silently.
                daylist[i] = line;
                i++;
            }

            br.close();
            isr.close();
        } catch (Exception e) {
            //Nothing
        }
    }

    public void showDayList(){
        final LinearLayout myLayout = (LinearLayout) view.findViewById(R.id.inflateVT); //Main layout

        int cnt = 0; //Number of day buttons shown so far, newest first

        // Walks from the end of the array, so the last lines of daylist.txt show first.
        for (int i = 799; i >= 0; i--) {
            if (daylist[i] != null) {

                if(cnt < getViewNum()) { //Show only as many items as the number stored in showdays.txt

                    dayBtn[i] = new Button(getActivity()); //Initialize new button
                    dayBtn[i].setLayoutParams(new LinearLayout.LayoutParams
                            (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
                    dayBtn[i].setText(daylist[i]); //Setting text for button
                    dayBtn[i].setTextSize(24);
                    dayBtn[i].setTypeface(null, Typeface.BOLD);
                    // The listener needs a final copy of the index to reach this button and its
                    // name later.
                    final int finalI = i;
                    dayBtn[i].setId(cnt); //Button id
                    dayBtn[i].setTextColor(Color.parseColor("#ff4c4c4c")); //Set text color

                    dayBtn[i].setOnClickListener(new View.OnClickListener() { //Button Click Listener
                        @Override
                        public void onClick(View v) {
                            // The first tap keeps only this button and lists its workout under it.
                            // Tapping the same button again goes to the else branch and rebuilds
                            // the full list.
                            if (viewall) {
                                myLayout.removeAllViews();
                                myLayout.addView(dayBtn[ finalI ]);
                                getEntryList(daylist[ finalI ]); //Get workout info
                                selecteditem(dayBtn[ finalI ].getText().toString());
                                viewall = false;
                                toEdit(dayBtn[ finalI ].getText().toString());
                                toDelete = dayBtn[ finalI ].getText().toString();
                            } else {
                                myLayout.removeAllViews(); //Remove name display for selected day and show all the available days again
                                showDayList();
                                viewall = true;
                            }
                        }
                    });

                    myLayout.addView(dayBtn[i]); //Show the day name
                    cnt++; //Increase

                }
            }
        }
    }

    public void toEdit(String item){
        try {
            // MODE_PRIVATE replaces any earlier content, so the file holds only the latest name.
            OutputStreamWriter osw = new OutputStreamWriter(getActivity().openFileOutput("toEdit.txt", Context.MODE_PRIVATE));
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(item);

            bw.close();
            osw.close();
        } catch (Exception e) {
            //Nothing
        }
    }

    public void selecteditem(String name){
        try {
            OutputStreamWriter osw = new OutputStreamWriter(getActivity().openFileOutput("itemselected.txt", Context.MODE_PRIVATE));
            BufferedWriter bw = new BufferedWriter(osw);
            bw.write(name);

            bw.close();
            osw.close();
        } catch (Exception e) {
            //Nothing
        }
    }

    public void getEntryList(String name){
        String line = "xcv";

        // Each day's workout is kept in its own file named after the day.
        String hold = name + ".txt";

        try {
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput(hold));
            BufferedReader br = new BufferedReader(isr);
            while (line != null) {
                line = br.readLine();
                if (line != null) {
                    LinearLayout myLayout = (LinearLayout) view.findViewById(R.id.inflateVT);

                    LinearLayout.LayoutParams lparams = new LinearLayout.LayoutParams
                            (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

                    TextView tv = new TextView(getActivity());
                    tv.setLayoutParams(lparams);
                    tv.setText("  " + line); //Set workout
                    tv.setTextSize(25); //Set text size
                    tv.setTypeface(null, Typeface.BOLD); //Set bold
                    tv.setTextColor(Color.parseColor("#ff4c4c4c")); //Set text color

                    myLayout.addView(tv); //Show workout
                }
            }

            br.close();
            isr.close();
        } catch (Exception e) {
            // If the day's file can't be read, only the lines read so far are shown, but the Edit
            // and Delete buttons are still added below.
            Log.e("MYAPP", "exception", e);
        }

        final LinearLayout myLayout = (LinearLayout) view.findViewById(R.id.inflateVT);

        final Button editbtn = new Button(getActivity()); //Edit button
        editbtn.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        editbtn.setText("Edit"); //Set text of button
        editbtn.setTextSize(24);
        editbtn.setTypeface(null, Typeface.BOLD);
        editbtn.setTextColor(Color.parseColor("#ff4c4c4c"));
        editbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) { //Open the edit screen

                Intent intent = new Intent(view.getContext(), EditFile.class);
                view.getContext().startActivity(intent);
            }
        });

        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        LinearLayout row = new LinearLayout(getActivity());
        row.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        Button delbtn = new Button(getActivity()); //Delete button
        delbtn.setLayoutParams(new LinearLayout.LayoutParams
                (LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        delbtn.setText("Delete"); //Set text of button
        delbtn.setTextSize(24);
        delbtn.setTypeface(null, Typeface.BOLD);
        delbtn.setTextColor(Color.parseColor("#ff4c4c4c"));
        delbtn.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder;
                // Theme_Material_Dialog exists only from Lollipop on, so older versions use the
                // default dialog theme.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    builder = new AlertDialog.Builder(getActivity(), android.R.style.Theme_Material_Dialog);
                } else {
                    builder = new AlertDialog.Builder(getActivity());
                }
                builder.setTitle("Delete")
                        .setMessage("Are you sure you want to delete this day?")
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // toDelete was set when the day button was tapped.
                                deleteItem(toDelete);
                                myLayout.removeAllViews();
                                // The list is read again from daylist.txt before it is shown, so
                                // the deleted day is gone from the buttons.
                                getDayList();
                                showDayList();
                                viewall = true;
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                // do nothing
                            }
                        })
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .show();
            }
        });
        delbtn.setId(0);

        // Delete is added first, so it sits left of Edit in the row.
        row.addView(delbtn);
        row.addView(editbtn);
        layout.addView(row);
        myLayout.addView(layout);
    }

    //Remove a day from daylist.txt and delete its file
    public void deleteItem(String name){

        String line = "xcv";

        String[] hold = new String[800];

        int i = 0;

        //Keep every day except the deleted one
        try {
            InputStreamReader isr = new InputStreamReader(getActivity().openFileInput("daylist.txt"));
            BufferedReader br = new BufferedReader(isr);
            while (line != null) { //Reading text lines inside daylist.txt
                line = br.readLine(); //Read a line on the file
                // Every line equal to the name is dropped, so duplicates go together.
                if(line != null && !line.equals(name)) {
                    hold[i] = line;
                    i++;
                }
            }
            br.close();
            isr.close();
        } catch (Exception e) {
            //Nothing
        }

        //Rewrite daylist.txt without the deleted day
        try {
            // If daylist.txt could not be read, hold stays empty and this rewrite leaves an empty
            // list.
            OutputStreamWriter osw = new OutputStreamWriter(getActivity().openFileOutput("daylist.txt", Context.MODE_PRIVATE));
            BufferedWriter bw = new BufferedWriter(osw);

            for(int iz = 0; iz < 800; iz++){
                if(hold[iz] != null){
                    bw.write(hold[iz]);
                    bw.newLine();
                }
            }
            bw.close();
            osw.close();
        } catch (Exception e) {
            Log.e("MYAPP", "exception", e);
        }

        String dir = getActivity().getFilesDir().getAbsolutePath(); //Grab the path
        File f0 = new File(dir, name + ".txt"); //Grab selected .txt file
        // The day's file is removed even if the list rewrite failed.
        f0.delete(); //deleting the file

    }

    @Override
    public void onClick(View v) {

    }
}
