/*
 * Looks up a walking-event participant's passing times and shows them in two text columns. A
 * submitted search query is checked, then posted as form parameters to a server that replies with
 * a JSON array of matching participants. With no match a message is shown; with one match it is
 * displayed directly; with several, a dialog lets the user pick one. The chosen participant's JSON
 * is kept in m_Result, which the map button passes on, and it is saved with the column texts
 * across instance-state restores. The request queue is created on the first search and stopped in
 * onDestroy.
 */
package nl.branetec.kennedymars;

import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.SearchView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.AuthFailureError;
import com.android.volley.Cache;
import com.android.volley.Network;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BasicNetwork;
import com.android.volley.toolbox.DiskBasedCache;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.StringRequest;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class DoorkomsttijdenFragment extends Fragment {
    private TextView m_TextViewLeft;
    private TextView m_TextViewRight;
    private SearchView m_SearchView;
    private Button m_Button;

    /**
     * Reused for every search: getJson overwrites both keys each time, and getParams returns this
     * same map as the POST body.
     */
    Map<String, String> m_Params = new HashMap<>();

    private Cache m_Cache;
    private Network m_Network;
    private RequestQueue m_RequestQueue;

    /**
     * These hold the last rendered column texts so they can be saved and restored; m_Result is the
     * JSON of the selected participant and stays null until a search or a restore sets it.
     */
    private String m_TextLeft;
    private String m_TextRight;
    private String m_Result;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_doorkomsttijden, container, false);
        m_SearchView = v.findViewById(R.id.searchView);
        m_SearchView.setOnQueryTextListener(new queryListener());
        m_SearchView.setIconifiedByDefault(false);
        m_SearchView.setIconified(false);

        // A disk cache of 1024 bytes in the app's cache directory; getJson clears it before each
        // request.
        m_Cache = new DiskBasedCache(getActivity().getCacheDir(), 1024);
        m_Network = new BasicNetwork(new HurlStack());

        m_TextViewLeft = v.findViewById(R.id.textViewLeft);
        m_TextViewRight = v.findViewById(R.id.textViewRight);

        m_Button = v.findViewById(R.id.btnViewMap);
        m_Button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // m_Result is null until a participant has been picked or restored, so the map
                // cannot open without data.
                if (m_Result == null) {
                    Toast.makeText(getActivity(), "Zoek eerst op naam of startnummer", Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(getActivity(), DoorkomsttijdenMapActivity.class);
                    Bundle intentBundle = new Bundle();
                    // DoorkomsttijdenMapActivity reads this "json" extra and expects the same
                    // participant and checkpoints structure that displayData parses.
                    intentBundle.putString("json", m_Result);
                    intent.putExtras(intentBundle);
                    startActivity(intent);
                }
            }
        });

        // The keys must match those written in onSaveInstanceState. When nothing was searched,
        // m_Result comes back null and the button keeps showing the hint.
        if (savedInstanceState != null) {
            m_TextLeft = savedInstanceState.getString("left");
            m_TextRight = savedInstanceState.getString("right");
            m_TextViewLeft.setText(m_TextLeft);
            m_TextViewRight.setText(m_TextRight);
            m_Result = savedInstanceState.getString("result");
        }
        return v;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("left", m_TextLeft);
        outState.putString("right", m_TextRight);
        outState.putString("result", m_Result);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The queue's threads end with the page.
        if (m_RequestQueue != null) {
            m_RequestQueue.stop();
        }
    }

    class queryListener implements SearchView.OnQueryTextListener {
        @Override
        public boolean onQueryTextSubmit(String query) {
            // Accepts either a name or a five-digit start number. A name is a letter, an optional
            // apostrophe, then at least one letter, space or hyphen, e.g. "d'Hondt" or "Van Dijk";
            // a single letter such as "A" fails. A start number is exactly five digits, e.g.
            // "12345". An all-digit query of another length, e.g. "123", gets the start-number
            // hint, and anything else is rejected.
            if (query.matches("^[A-Za-z]'?[- a-zA-Z]+$") || query.matches("(\\d){5}")) {
                getJson(query);
                m_SearchView.clearFocus();
            } else if (query.matches("\\d+")) {
                Toast.makeText(getActivity(), "Een startnummer bestaat uit 5 nummers", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(getActivity(), "Ongeldige invoer", Toast.LENGTH_SHORT).show();
            }
            // Returning false leaves the SearchView to run its default submit action as well.
            return false;
        }

        @Override
        public boolean onQueryTextChange(String newText) {
            return false;
        }
    }

    /**
     * Builds two parallel strings so that each label on the left lines up with its value on the
     * right. Each holds two header lines and a blank line, then one line per checkpoint, with no
     * trailing newline after the last one. For example, checkpoints Start 08:00 and Finish n/a
     * give a left column of "Deelnemer:\nRoute:\n\nStart:\nFinish" and a right column of
     * "<name>\n<route>\n\n08:00\n-". The last label gets no colon.
     */
    private void displayData() {
        try {
            JSONObject jsonMaster = new JSONObject(m_Result);
            JSONObject jsonParticipant = jsonMaster.getJSONObject("participant");
            JSONArray jsonCheckpoints = jsonMaster.getJSONArray("checkpoints");
            String leftText = "Deelnemer:\nRoute:\n\n";
            String rightText = jsonParticipant.getString("name") + "\n" + jsonParticipant.getString("route") + "\n\n";

            for (int i = 0; i < jsonCheckpoints.length(); i++) {
                String name = jsonCheckpoints.getJSONObject(i).getString("name");
                String time = jsonCheckpoints.getJSONObject(i).getString("time");
                leftText += name + (i == jsonCheckpoints.length() - 1 ? "" : ":\n");
                rightText += (time.compareTo("n/a") == 0 ? "-" : time) + (i == jsonCheckpoints.length() - 1 ? "" : "\n");
            }

            // These fields are assigned only after every checkpoint has parsed, so a JSON error
            // leaves the fields and views as they were.
            m_TextLeft = leftText;
            m_TextRight = rightText;
            m_TextViewLeft.setText(leftText);
            m_TextViewRight.setText(rightText);
        } catch (Exception e) { e.printStackTrace(); }
    }

    private void getJson(String query) {
        m_Params.put("type", "get-passingtimes");
        m_Params.put("identifier", query);

        m_Cache.clear();
        // The queue is created and started once, on the first search, and then reused.
        if (m_RequestQueue == null) {
            m_RequestQueue = new RequestQueue(m_Cache, m_Network);
            m_RequestQueue.start();
        }

        StringRequest request = new StringRequest(Request.Method.POST, "http://walkingevent.example/app/api.php", new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    // Each element is a participant object shaped as displayData expects; its
                    // length selects among the three cases below.
                    final JSONArray result = new JSONArray(response);
                    Log.d("", String.valueOf(result.length()));

                    if (result.length() == 0) {
                        Toast.makeText(getActivity(), "Geen deelnemer gevonden", Toast.LENGTH_SHORT).show();
                    } else if (result.length() == 1) {
                        m_Result = result.getJSONObject(0).toString();
                        displayData();
                    } else {
                        // Labels read "startnumber (name)" in array order. Because of that order,
                        // the tapped index `which` selects the same element of `result`.
                        final CharSequence[] startnummers = new CharSequence[result.length()];
                        for (int i = 0; i < result.length(); i++) {
                            startnummers[i] = result.getJSONObject(i).getJSONObject("participant").getString("startnumber") + " (" +
                                    result.getJSONObject(i).getJSONObject("participant").getString("name") + ")";
                        }

                        AlertDialog.Builder deelnemerDialog = new AlertDialog.Builder(getActivity());
                        deelnemerDialog.setItems(startnummers, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                try {
                                    m_Result = result.getJSONObject(which).toString();
                                    displayData();
                                } catch (Exception e) {
                                }
                            }
                        });
                        deelnemerDialog.setTitle("Selecteer een van de gevonden deelnemers");
                        deelnemerDialog.show();
                    }
                } catch (Exception e) {
                    // Parse failures are only logged, and the views keep their previous content.
                    Log.e("JSON ERROR: ", e.toString());
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError volleyError) {
                Log.d("Volley Error: ", volleyError.toString());
                // The page may have been left before the error arrived.
                if (getActivity() == null) {
                    return;
                }
                Toast.makeText(getActivity(), "Er is iets mis met de verbinding", Toast.LENGTH_SHORT).show();
            }
        }) {
            @Override
            protected Map<String, String> getParams() throws AuthFailureError {
                // Volley form-encodes this map as the POST body, with the type and identifier set
                // in getJson.
                return m_Params;
            }
        };
        m_RequestQueue.add(request);
    }
}
