/*
 * Screen for editing up to 30 message rules and three checkbox options. onCreate reads the rules
 * as a JSON array string and the checkbox flags through Utils, reveals one rule row per stored
 * entry and fills in its text, and addRule reveals the next hidden row. saveRules walks rows 1 to
 * 30, keeps each visible row with non-empty trimmed text, and writes them back as a JSON array
 * before closing. The preview buttons pass one row's text to previewSpintax, which samples
 * Utils.spin for distinct variations and shows them in PreviewMessageActivity; a banner ad loads
 * unless Main.isAdFree is true.
 */
package com.renrovo;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.LoadAdError;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class ManageMessagesActivity extends Activity {

    /**
     * Number of rule rows currently revealed, which is also the index of the last visible row,
     * since rows are found by the numbered ids linearLayoutRuleN. onCreate sets it to the stored
     * rule count and addRule increments it.
     */
    int ruleCount = 0;

    /**
     * Set by loadBannerAd and cleared by destroyAdView, so the banner is destroyed at most once
     * per load.
     */
    public boolean          adActive = false;
    AdView                  adView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.manage_messages);
        // Rules are stored as a JSON array string under rulesKey in the rulesKey preferences; null
        // means nothing has been saved yet, and then no row is revealed here.
        String ruleSaved = Utils.getString (this,AppConstants.rulesKey,AppConstants.rulesKey,null);
        attachAdPlaceholder(findViewById(R.id.fl_adplaceholder));

        ((CheckBox)findViewById(R.id.checkBoxDeleteOneOldComment)).setChecked(Utils.getBoolean(this,AppConstants.delOneOldKey,AppConstants.delOneOldKey,false));
        ((CheckBox)findViewById(R.id.checkBoxDeleteOneMoreOldComment)).setChecked(Utils.getBoolean(this,AppConstants.delOneMoreOldKey,AppConstants.delOneMoreOldKey,false));
        ((CheckBox)findViewById(R.id.checkBoxAddCommentIfNoComment)).setChecked(Utils.getBoolean(this,AppConstants.postCommentNoCommentKey,AppConstants.postCommentNoCommentKey,false));

        // Ad-free users get the banner view hidden instead of loaded.
        if (!Main.isAdFree (this)) {
            loadBannerAd();
        } else
            findViewById(R.id.adView).setVisibility(View.GONE);
        if (ruleSaved != null) {
            // Any exception while parsing or filling rows, such as malformed JSON, is caught below
            // and leaves the remaining rows untouched.
            try {
                JSONArray jsonArray = new JSONArray(ruleSaved);

                int totalRules = jsonArray.length();
                int i = 0;
                Resources resValue = getResources();
                // Starting the counter at the stored count makes the next addRule reveal the
                // following row; e.g. 3 saved rules show rows 1 to 3, and the next add reveals row
                // 4.
                ruleCount = totalRules;
                for (i = 0; i < jsonArray.length(); i ++) {
                    JSONObject jsonValue = jsonArray.getJSONObject(i);
                    // Row ids are 1-based while the JSON array is 0-based, so entry 0 fills
                    // linearLayoutRule1 and editTextMessage1.
                    int viewRuleIdx = i + 1;
                    View eleLayout = findViewById(resValue.getIdentifier("linearLayoutRule" + viewRuleIdx, "id", getPackageName()));
                    eleLayout.setVisibility(View.VISIBLE);
                    ((EditText)findViewById(resValue.getIdentifier("editTextMessage" + viewRuleIdx, "id", getPackageName()))).setText(jsonValue.optString(AppConstants.ruleMsgKey,null));
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
	}

    private void attachAdPlaceholder(View flAdplaceholder) {
        // Intentionally empty: no ad is placed in this placeholder.
    }

    /**
     * Destroys the banner only if loadBannerAd activated it; adActive is cleared first, so a
     * second call returns early.
     */
    private void destroyAdView () {
        try {


            if (!adActive)
                return ;
            adActive = false;

            if (adView != null)
                adView.destroy();
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    @Override
    protected void onDestroy( ) {
        // Ad cleanup errors are swallowed so that super.onDestroy still runs.
        try {

            destroyAdView();

        } catch (Throwable t) {
            t.printStackTrace();
        }

        super.onDestroy();
    } // end onDestroy

	/**
	 * The counter is raised before the limit check, so when 30 rows are showing, a tap moves it to
	 * 31 and only shows the toast.
	 */
	public void addRule(View v) {
        ruleCount ++;
        String viewName = "linearLayoutRule" + ruleCount;
        if (ruleCount > 30) {
            Toast.makeText(this, "30 is the maximum, please let us know if you want more!", Toast.LENGTH_LONG).show();
            return ;
        }
        // Rows are found by a composed id name, so the layout has to define a linearLayoutRule
        // view for every number the counter can reach.
        View eleLayout = findViewById(getResources().getIdentifier(viewName, "id", getPackageName()));
        eleLayout.setVisibility(View.VISIBLE);
	}
	
	public void closeActivity(View v) {
		finish();
	}

    /**
     * Counts how many times the banner has opened an overlay during this activity's lifetime; the
     * second open ends the app.
     */
    private int adOpenCount = 0;
    /**
     * Shows and loads the banner unless the user is ad-free, and sets adActive so that
     * destroyAdView will release it. Load results only change visibility and log.
     */
    public void loadBannerAd () {
        if (Main.isAdFree (this)) {
            findViewById(R.id.adView).setVisibility(View.GONE);
            return;
        }
        adView = findViewById(R.id.adView);
        adActive = true;
        findViewById(R.id.adView).setVisibility(View.VISIBLE);
        Log.e("loadingads","loadBanner");

        AdRequest adRequest = new AdRequest.Builder().build();

        // Start loading the ad in the background.
        adView.loadAd(adRequest);

        adView.setAdListener(new AdListener() {
            @Override
            public void onAdClicked() {
                // Code to be executed when the user clicks on an ad.
                Log.e("admm", "onAdClicked");
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
                Log.e("admm", "onAdClosed");
            }

            // A failed load hides the banner so that no empty space remains.
            @Override
            public void onAdFailedToLoad(LoadAdError adError) {
                // Code to be executed when an ad request fails.
                findViewById(R.id.adView).setVisibility(View.GONE);
                Log.e("admm", "onAdFailedToLoad");
            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                Log.e("admm", "onAdLoaded");
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
                Log.e("admm", "onAdOpened");
                // The open count rises at once, but hiding the banner and reporting the open
                // happen one second later, through a Handler on this thread.
                adOpenCount ++;

                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        findViewById(R.id.adView).setVisibility(View.GONE);
                        // Reports the ad open to a stats endpoint with the country, device id,
                        // package name and a fixed ad type, each URL-encoded so it forms a valid
                        // query value.
                        Utils.callUrl(String.format("https://stats.example/mail/thongke/trkCk.php?country=%s&deviceId=%s&appName=%s&adsType=%s",
                        URLEncoder.encode(Utils.getCountry(ManageMessagesActivity.this)),URLEncoder.encode(Utils.getDeviceId(ManageMessagesActivity.this)),URLEncoder.encode(getPackageName()),URLEncoder.encode("tweetbot_banner")));
                    }
                }, 1000);
                // On the second open the user is warned and the app exits.
                if (adOpenCount > 1) {
                    exitAfterAdClick ();
                }
            }
        });

    }

    /**
     * Shows a warning, then after 500 ms finishes the activity and ends the whole process with
     * System.exit, which stops every activity and service in it.
     */
    private void exitAfterAdClick() {
        Toast.makeText(this,"Please don't click ads 2 times unless exit and reopen the app!",Toast.LENGTH_LONG).show();

        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                finish();
                System.exit(0);
            }
        },500);
    }

	/**
	 * Builds a preview of the variations a message can produce. Blank text gets a toast, and text
	 * with neither '{' nor '|' is treated as plain and gets a dialog instead.
	 */
	public void previewSpintax(String textValue) {
		if (textValue == null || textValue.trim().length() == 0) {
			Toast.makeText(ManageMessagesActivity.this,"Please input a message!",Toast.LENGTH_LONG).show();
			return ;
		}
		// Either character alone is enough to count as spintax here, so 'a|b' without braces still
		// goes on to sampling.
		if (textValue.indexOf("{") < 0 && textValue.indexOf("|") < 0) {


            AlertDialog.Builder adb = new AlertDialog.Builder(this);
            adb.setCancelable(true);
            adb.setMessage("Preview works for SpinTax message only, it seems it's not SpinTax message? Please update. Thanks!");
            adb.setPositiveButton("Ok",new DialogInterface.OnClickListener(){

                public void onClick(DialogInterface di, int arg1) {

                }

            });

            adb.show();
			return ;
		}
		
		

        // Variations are sampled at random rather than enumerated: up to 1000 calls to Utils.spin,
        // with duplicates removed by the set.
        Set<String> set = new HashSet<String>();
        List<Integer> distinctCounts = new ArrayList<Integer>();
        for (int i = 0; i < 1000; i ++) {
            String variation = Utils.spin(textValue);
            Log.e("genMs",variation);
            set.add(variation);
            // Every 30 samples (i = 29, 59, ...) the distinct count is recorded. When two
            // checkpoints in a row match, e.g. 12 after 30 samples and 12 after 60, the last 30
            // draws added nothing new and sampling stops, so the reported count can be lower than
            // the real number of combinations.
            if (i % 30 == 29) {
                distinctCounts.add(set.size());
                // Stop once the number of distinct variations no longer grows
                if (distinctCounts.size() >= 2 && distinctCounts.get(distinctCounts.size() -1).equals(distinctCounts.get(distinctCounts.size() - 2)))  {
                    break;
                }
            }
            if (set.size() == 1000)
                break;
        }
        Toast.makeText(this,set.size() + " variations!",Toast.LENGTH_LONG).show();

        // The toast reports every distinct variation found, but at most 50 of them are listed
        // here, in the set's iteration order.
        Iterator<String> it = set.iterator();
        int ix= 0;
        String spintext = "";
        while (it.hasNext() && ix != 50) {
            ix ++;
            String m = it.next();
            // Each line holds the variation followed by its trimmed length in parentheses, e.g.
            // 'Hi there (8)'.
            spintext += "" + m + " (" + m.trim().length() + ")\n";
        }

		
		// The list is passed in the 'spintax' extra, which PreviewMessageActivity reads and
		// displays.
		Intent i1 = new Intent(this,PreviewMessageActivity.class);
		i1.putExtra("spintax",spintext);
		startActivity(i1);
	}

	
	/**
	 * The previewN button handlers each read a rule row's text field and pass it to
	 * previewSpintax.
	 */
	public void preview1(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage1)).getText().toString());
	}
	public void preview2(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage2)).getText().toString());
	}
	public void preview3(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage3)).getText().toString());
	}
	public void preview4(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage4)).getText().toString());
	}
	public void preview5(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage5)).getText().toString());
	}
	public void preview6(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage6)).getText().toString());
	}
	public void preview7(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage7)).getText().toString());
	}
	public void preview8(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage8)).getText().toString());
	}
	public void preview9(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage9)).getText().toString());
	}
	public void preview10(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage10)).getText().toString());
	}
	public void preview11(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage11)).getText().toString());
	}
	public void preview12(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage12)).getText().toString());
	}
	public void preview13(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage13)).getText().toString());
	}
	
	public void preview14(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage14)).getText().toString());
	}
	public void preview15(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage15)).getText().toString());
	}
	public void preview16(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage16)).getText().toString());
	}
	public void preview17(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage17)).getText().toString());
	}
	public void preview18(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage18)).getText().toString());
	}
	public void preview19(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage19)).getText().toString());
	}
	public void preview20(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage20)).getText().toString());
	}
	public void preview21(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage21)).getText().toString());
	}
	public void preview22(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage22)).getText().toString());
	}
	public void preview23(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage23)).getText().toString());
	}
	public void preview24(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage24)).getText().toString());
	}
	public void preview25(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage25)).getText().toString());
	}
	public void preview26(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage26)).getText().toString());
	}
	public void preview27(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage27)).getText().toString());
	}
	public void preview28(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage28)).getText().toString());
	}
	public void preview29(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage29)).getText().toString());
	}
	public void preview30(View v) {
		previewSpintax (((EditText)findViewById(R.id.editTextMessage30)).getText().toString());
	}
    public void preview31(View v) {
        previewSpintax (((EditText)findViewById(R.id.editTextMessage31)).getText().toString());
    }
    public void preview32(View v) {
        previewSpintax (((EditText)findViewById(R.id.editTextMessage32)).getText().toString());
    }
    public void preview33(View v) {
        previewSpintax (((EditText)findViewById(R.id.editTextMessage33)).getText().toString());
    }
    public void preview34(View v) {
        previewSpintax (((EditText)findViewById(R.id.editTextMessage34)).getText().toString());
    }
    public void preview35(View v) {
        previewSpintax (((EditText)findViewById(R.id.editTextMessage3)).getText().toString());
    }

    public void preview36(View v) {
        previewSpintax (((EditText)findViewById(R.id.editTextMessage36)).getText().toString());
    }
    public void preview37(View v) {
        previewSpintax (((EditText)findViewById(R.id.editTextMessage37)).getText().toString());
    }
    public void preview38(View v) {
        previewSpintax (((EditText)findViewById(R.id.editTextMessage38)).getText().toString());
    }
    public void preview39(View v) {
        previewSpintax (((EditText)findViewById(R.id.editTextMessage39)).getText().toString());
    }
    public void preview40(View v) {
        previewSpintax (((EditText)findViewById(R.id.editTextMessage40)).getText().toString());
    }

	
	/**
	 * Saves the three checkboxes first, then rebuilds the rule list from the visible rows. The
	 * checkbox values stay saved even when the method stops later because no message is set.
	 */
	public void saveRules(View v) {
        Utils.putBoolean (this,AppConstants.delOneOldKey,AppConstants.delOneOldKey,((CheckBox)findViewById(R.id.checkBoxDeleteOneOldComment)).isChecked());
        Utils.putBoolean (this,AppConstants.delOneMoreOldKey,AppConstants.delOneMoreOldKey,((CheckBox)findViewById(R.id.checkBoxDeleteOneMoreOldComment)).isChecked());
        Utils.putBoolean (this,AppConstants.postCommentNoCommentKey,AppConstants.postCommentNoCommentKey,((CheckBox)findViewById(R.id.checkBoxAddCommentIfNoComment)).isChecked());

        JSONArray jsonArray = new JSONArray();

        int messageCount = 0;
        Resources resValue = getResources();
		// Rows 1 to 30 are scanned in order, so saved rules keep their on-screen order. Hidden
		// rows and blank rows are skipped, which closes gaps: rows 1 and 3 filled are saved as
		// entries 0 and 1 and reopen as rows 1 and 2.
		for (int i = 1; i < 30 + 1; i ++) {
			
			String viewName = "linearLayoutRule" + i;

			View eleLayout = findViewById(resValue.getIdentifier(viewName, "id", getPackageName()));
			String ruleMsg = "";
			if (eleLayout.getVisibility() != View.VISIBLE) {
				continue;
			}
			EditText editTextElement = findViewById(resValue.getIdentifier("editTextMessage" + i, "id", getPackageName()));
			ruleMsg = editTextElement.getText().toString().trim();


			if (ruleMsg == null || ruleMsg.isEmpty()) {
				continue;
			}
            messageCount ++;

			try {
				
				JSONObject rule = new JSONObject ();


                rule.put(AppConstants.ruleMsgKey,ruleMsg);
				jsonArray.put(rule);
			} catch (Throwable t) {
				t.printStackTrace();
			}
			
			
		} // for i / each rules
		
		
		// With no message, the stored rules are left unchanged and the screen stays open.
		if (messageCount == 0) {
			Toast.makeText(this, "Error: Please set at least one message!", Toast.LENGTH_LONG).show();
			return ;
		}
		// Stored as a JSON array of objects that each hold one message under ruleMsgKey, the same
		// shape onCreate reads back.
		Utils.putString (this,AppConstants.rulesKey,AppConstants.rulesKey,jsonArray.toString().trim());
		Toast.makeText(this, "Saved!", Toast.LENGTH_LONG).show();
		new Handler().postDelayed(new Runnable() {
			
			@Override
			public void run() {
				finish();
			}
		},200);
	}

    /**
     * Shows a dialog with fixed help text in a TextView built on the application context; Close
     * only dismisses it.
     */
    public void showHelp(View v) {
        TextView show = new TextView(getApplicationContext());
        String text = "\n- Message: this is the posted text will be posted, support Spintax, URL, hashtags e.g. {Hello|Hi|....}.\n";
        text += "- Message will be removed if it is empty.";
        show.setText(text);
        show.setTextSize(14);
        show.setPadding(10,10,10,10);
        AlertDialog.Builder al = new AlertDialog.Builder(this);
        al.setTitle("How you use messages");
        al.setView(show);
        al.setPositiveButton("Close",new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog,int which) {

            }
        });
        al.create().show();
    }
	
}
