/*
 * Lists the signed-in member's chat rooms from the server, with an all-or-friends filter,
 * swipe-to-refresh, and actions to delete one room, delete all rooms or mark all as read. Each
 * list load goes through reload(), which checks the shared loading flag and the login state before
 * it starts ListTask. ListTask posts the member credentials, rebuilds the shared items list and
 * notifies BangAdapter, which draws one row per UserProfile. The delete and read-all tasks post to
 * their own endpoints and call reload() when they succeed. A broadcast receiver, registered in
 * onResume and removed in onPause, also triggers reload(), and NoticeTask fetches an optional
 * coloured banner once per view creation.
 */
package app.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.model.UserProfile;
import app.util.AppUtils;
import app.util.CircleTransform;
import app.util.LoadingDialog;
import app.util.MemberInfoTask;
import com.squareup.picasso.Picasso;
import net.meldenor.aos.DAmainActivity;
import net.meldenor.aos.R;
import net.meldenor.aos.a9.ChatDAactivity;
import net.meldenor.aos.a9.CheckSMS;
import net.meldenor.aos.a9.ProfileDAView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BangFragment extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
	public LinearLayout listLayout;
	public LinearLayout infoLayout;
	public LinearLayout loginLayout;
	public LinearLayout topLayout;
	public LinearLayout noticeLayout;
	public TextView noticeText;
	public ListView listView;
	public List<UserProfile> items;
	public BangAdapter  adapter;
	public LoadingDialog progressDialog;
	public SwipeRefreshLayout refreshLayout;
	public Button allButton;
	public Button friendButton;
	/**
	 * Request page number; ListTask sets it to 1 before building each request.
	 */
	public int page;
	/**
	 * True while a ListTask is between onPreExecute and onPostExecute; reload() starts no new
	 * ListTask while it is set, so taps, refreshes and broadcasts that arrive during a load do not
	 * start a second request.
	 */
	public Boolean loading = false;
	/**
	 * ListTask shows the loading dialog only while this is true, and its onPostExecute sets it to
	 * false once a non-null response has been handled.
	 */
	public Boolean showProgress = true;
	/**
	 * Value sent as view_friend: "Y" when the friend button is selected, empty for all rooms.
	 */
	public String viewFriend = "";
	/**
	 * Written by ListTask's background step and read by its onPostExecute; a null value there
	 * means the request failed.
	 */
	public JSONObject listResponse = null;
	/**
	 * Static so the tasks and the adapter can reach the hosting activity; it is set again in both
	 * onCreate and onCreateView.
	 */
	public static Context context;
	public String message;
	/**
	 * Result code from the list response; ListTask treats 4 and 44 as blocking-dialog cases and
	 * every other code as a list to parse.
	 */
	public int success;
	/**
	 * Set by ListTask when any row has noread above 0, and cleared at the start of each reload().
	 */
	public Boolean hasUnread = false;
	public static Boolean flagLogin = false; // 로그인유무
	
	/**
	 * Point balance from the list response's user_point; ListTask saves it to member data and
	 * passes it on to DAmainActivity.
	 */
	public int userPoint;
	
	/**
	 * Hidden by each reload(); tapping it scrolls the list back to the top.
	 */
	public RelativeLayout alarmLayout;
	
	/**
	 * Android recreates fragments through a public no-argument constructor, so this must stay.
	 */
	public BangFragment() {	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Captures the hosting activity and the login state before any view or task needs them.
		super.onCreate(savedInstanceState);
		
		context = getActivity();
		flagLogin = AppUtils.checkLogin(getActivity());
	}
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}
	
   @Override
   public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Binds and wires the views first, then creates an empty list and adapter and starts the
		// first load. The order matters: reload() touches alarmLayout, and ListTask's completion
		// touches refreshLayout, listLayout and adapter, so those must all be bound before
		// reload() runs.
		View view = inflater.inflate(R.layout.da_fragment_bang, container, false);
		
		context = getActivity();
		
		listLayout = (LinearLayout)view.findViewById(R.id.lay_list);
		infoLayout = (LinearLayout)view.findViewById(R.id.lay_info);
		loginLayout = (LinearLayout)view.findViewById(R.id.lay_login);
		topLayout = (LinearLayout)view.findViewById(R.id.layTop);
		
		noticeLayout = (LinearLayout)view.findViewById(R.id.layNotice);
		noticeText = (TextView)view.findViewById(R.id.txtNotice);

		// Logged-out members see the login panel in place of the list and lose the top bar;
		// reload() checks login again, so no list request is made for them.
		if (AppUtils.checkLogin(context)) {
			listLayout.setVisibility(View.VISIBLE);
			loginLayout.setVisibility(View.INVISIBLE);
		} else {
			listLayout.setVisibility(View.INVISIBLE);
			loginLayout.setVisibility(View.VISIBLE);
			topLayout.setVisibility(View.GONE);
		}		
		
		LinearLayout delAll = (LinearLayout) view.findViewById(R.id.layDelAll);
		// Asks for confirmation, then runs DeleteAllTask only when online; offline it shows an
		// info dialog whose button only closes it.
		delAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.confirm_del);
				builder.setMessage(R.string.str_del_all_bang);
				builder.setPositiveButton(R.string.confirm, new  DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(AppUtils.jbIsOnline(getActivity())) {
							new DeleteAllTask().execute();
						} else {
							new AlertDialog.Builder(getActivity()).setTitle(R.string.infor)
			                .setMessage(R.string.internet)
			                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			                     public void onClick(DialogInterface dialog, int which) {
			                     }
			                })
			                .show();
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			}
		});

		LinearLayout readAll = (LinearLayout) view.findViewById(R.id.layReadAll);
		// Same confirm-then-online-check flow as delete-all, but starts ReadAllTask.
		readAll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.confirm);
				builder.setMessage(R.string.str_read_all_bang);
				builder.setPositiveButton(R.string.confirm, new  DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(AppUtils.jbIsOnline(getActivity())) {
							new ReadAllTask().execute();
						} else {
							new AlertDialog.Builder(getActivity()).setTitle(R.string.infor)
			                .setMessage(R.string.internet)
			                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			                     public void onClick(DialogInterface dialog, int which) {
			                     }
			                })
			                .show();
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
			}
		});

		// The info panel is shown when the list fails to parse; tapping it retries the load.
		View info=(LinearLayout) view.findViewById(R.id.lay_info);
		info.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				reload();
			}
		});
		
	    friendButton = (Button)view.findViewById(R.id.btnFriend);
	    allButton =(Button)view.findViewById(R.id.btnAll);

	    // Initial filter is all rooms, with the All button drawn as selected.
	    viewFriend = "";
	    friendButton.setSelected(false);		   
		allButton.setSelected(true);

	    // Each filter button updates viewFriend and both selection states before reloading,
	    // because ListTask reads viewFriend when it builds its request.
	    friendButton.setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
	    	   viewFriend = "Y";
	    	   friendButton.setSelected(true);		   
	    	   allButton.setSelected(false);
	    	   reload();
	       }
	     });

	    allButton.setOnClickListener(new View.OnClickListener() {
	       @Override
	       public void onClick(View v) {
	    	   viewFriend = "";
	    	   friendButton.setSelected(false);		   
	    	   allButton.setSelected(true);
	           reload();
	       }
	     });

		listView = (ListView) view.findViewById(R.id.list);
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Members without SMS verification are sent to CheckSMS when the other user's sno
				// is 100 or more; for example sno 57 opens the chat directly, while sno 120 needs
				// verification. Integer.valueOf throws NumberFormatException if the sno is not
				// numeric.
				UserProfile p = (UserProfile) parent.getAdapter().getItem(position);
				
				if (!AppUtils.checkSMSauth(context) && Integer.valueOf(p.getUserSno())>=100) {
					Intent intent = new Intent(context, CheckSMS.class);
					context.startActivity(intent);						
				} else {
					Bundle b = new Bundle();
					b.putString("gcm_fuser_sno", p.getUserSno()); // 상대아이디
					// Html.fromHtml removes the markup stored in the name, so the chat screen gets
					// plain text.
					b.putString("gcm_fuser_name", Html.fromHtml(p.getUserName()).toString()); // 상대이름
					b.putString("gcm_fuser_age", p.getUserAge()); // 상대나이
					b.putString("gcm_fuser_sex", p.getUserSex()); // 상대성별
					b.putString("gcm_fuser_mind", p.getUserMind()); // 상대매너
					b.putString("gcm_fuser_asset", p.getUserAsset()); // 부여밧은자산						
					b.putString("gcm_fuser_distance", p.getUserDistance()); // 상대거리						
					b.putString("gcm_bang_sno", p.getBangSno()); // 채팅방고유번호						

					Intent go = new Intent(getActivity(), ChatDAactivity.class);
					// ChatDAactivity receives all these values as one bundle under the SINHO
					// extra.
					go.putExtra("SINHO", b);
					// If a ChatDAactivity is already in the task, the activities above it are
					// finished and it is relaunched with this intent instead of another copy being
					// stacked on top.
					go.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(go);
				}
			}
		});
		
		listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

			@Override
			public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
				// Final so the dialog callback below can read the bang_sno of the pressed row.
				final UserProfile p = (UserProfile) parent.getAdapter().getItem(position);
				AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
				builder.setTitle(R.string.confirm_del);
				builder.setMessage(R.string.str_bang_delete);
				builder.setPositiveButton(R.string.confirm, new  DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if(AppUtils.jbIsOnline(getActivity())) {
							new DeleteBangTask().execute(p.getBangSno());
						} else {
							new AlertDialog.Builder(getActivity()).setTitle(R.string.infor)
			                .setMessage(R.string.internet)
			                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
			                     public void onClick(DialogInterface dialog, int which) {
			                     }
			                })
			                .show();
						}
					}
				})
				.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {					
					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
				builder.show();
				// Returning true consumes the long press, so the normal item click does not also
				// fire.
				return true;
			}
		});

		// scroll to top on alarm click
		alarmLayout = (RelativeLayout)view.findViewById(R.id.layAlarmMess);
		alarmLayout.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The offset of 100 pixels leaves the first row that far below the top of the
				// list.
				listView.smoothScrollToPositionFromTop(0, 100);
			}
		});
		
		// set refresh
		refreshLayout = (SwipeRefreshLayout)view.findViewById(R.id.swipe_container);
		refreshLayout.setOnRefreshListener(this);
		refreshLayout.setColorSchemeResources(android.R.color.holo_orange_light, android.R.color.holo_red_light, android.R.color.holo_green_light, android.R.color.holo_blue_bright);						
		
		// get first list
		page=0;
		// ListTask clears and refills this same list object, so the adapter must keep the
		// reference it is given here.
		items = new ArrayList<UserProfile>();
		adapter = new BangAdapter(getActivity(), items);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(new ScrollVisibilityListener(this));
		reload();
		
		showProgress = true;
		// The notice is fetched only here, once per view creation, not on each reload().
		new NoticeTask().execute();
		return view;
   }

   /**
    * Fetches an optional banner for the top of the list. The background step copies the reply into
    * task fields, and onPostExecute shows the banner only when viewOk is true, using backColor as
    * a Color.parseColor string such as "#FF8800" and message as HTML.
    */
   public class NoticeTask extends AsyncTask<String, Void, Object> {
		public final BangFragment owner = BangFragment.this;
		public JSONObject response = null;
		public String message;
		public String backColor;
		public String title;
		public String linkUrl;
		public Boolean viewOk = false;

		@Override
		public void onPreExecute() {
			super.onPreExecute();
		}
		
		@Override
		public Object doInBackground(String... params) {
			Map<String, String> kv = new HashMap<String, String>();
			kv.put("user_sno", AppUtils.getMember(context, "user_sno"));
			kv.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			kv.put("user_id", AppUtils.getMember(context, "user_id"));
			kv.put("user_login", AppUtils.getMember(context, "user_login"));
			kv.put("user_sex", AppUtils.getMember(context, "user_sex"));
			kv.put("user_device", "A");
			kv.put("user_set_lang", AppUtils.getSetLang(context) );
			kv.put("user_app_code", "DA1");
			kv.put("user_token", AppUtils.getUserToken(context));
			kv.put("user_tag", AppUtils.getUserTag(context));

			response = AppUtils.getJSONFromUrl(context, AppUtils.getServerUrl(context, "app1") + "/core/bang_notice.php", kv);

			if (response != null) {
				try {
					// The success value is read but not kept, so a missing key there throws and
					// skips every field below.
					response.getInt("success");

					// Keys are read in order, and the first missing one stops the rest; a missing
					// backColor, for example, leaves viewOk false, so the banner stays hidden.
					message = response.getString("message");
					backColor = response.getString("backColor");
					linkUrl = response.getString("linkUrl");
					viewOk = response.getBoolean("viewOk");
					title = response.getString("title");
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}
		
		@Override
		public void onPostExecute(Object result) {
			// getActivity() is null once the fragment is detached, so results that arrive after
			// that are dropped.
			if (getActivity() != null) {
				if (response == null) {
					AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
				} else {
					if (viewOk) {
						noticeLayout.setVisibility(View.VISIBLE);
						noticeLayout.setBackgroundColor(Color.parseColor(backColor));
						noticeText.setText(Html.fromHtml(message));
						// The banner becomes clickable only when the server sent a non-empty
						// linkUrl; the listener is given this task and so its fields.
						if (!linkUrl.equals("")) {
							noticeLayout.setOnClickListener(new InfoClickListener(this));
						}
					}
				}
			}
		}
	}
   
   public final void reload() {
	   // Entry point for every list load: the filter buttons, the info panel, swipe refresh,
	   // onResume, the broadcast receiver and successful deletes all call it. It hides the alarm
	   // bar and clears hasUnread, then starts ListTask only when no load is running and the
	   // member is logged in; offline it shows an info dialog instead.
	   alarmLayout.setVisibility(View.GONE);
	   hasUnread = false;
	   if (!loading && AppUtils.checkLogin(context)) {		
			if(AppUtils.jbIsOnline(getActivity())) {
				new ListTask().execute();
			} else {
				new AlertDialog.Builder(getActivity()).setTitle(R.string.infor)
                .setMessage(R.string.internet)
                .setPositiveButton(R.string.confirm, new DialogInterface.OnClickListener() {
                     public void onClick(DialogInterface dialog, int which) {
                     }
                })
                .show();
			}
	   }
   }

	@Override
	public void onResume() {
		super.onResume();

        // Because the filter names a data scheme, only intents that carry a data URI with that
        // scheme and the listed action are delivered.
        IntentFilter filter = new IntentFilter();
        filter.addAction("net.meldenor.aos.view");
        filter.addDataScheme("meldenor"); 
        getActivity().registerReceiver(receiver, filter);
        
        // Reloads on every resume, so returning from a chat shows fresh unread counts.
        reload();
	}

	@Override
	public void onPause() {
        // Each onResume registration is paired with this removal; unregistering a receiver that is
        // not registered throws IllegalArgumentException.
        getActivity().unregisterReceiver(receiver); 		
		
		super.onPause();
	}

	/**
	 * Reloads the list when the view action arrives while the fragment is resumed.
	 */
	public final BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if ( action.equals("net.meldenor.aos.view")) {
				reload();
			} 
		}
	};
   
	/**
	 * Loads the room list. onPreExecute sets loading and may show the shared dialog;
	 * doInBackground posts the credentials and the filter and keeps the reply and its header
	 * values in fields; onPostExecute, on the UI thread, ends both progress indicators and then
	 * either shows a blocking dialog for codes 4 and 44 or rebuilds items from data_list.
	 */
	public class ListTask extends AsyncTask<String, Void, String> {
		@Override
		public void onPreExecute() {
			super.onPreExecute();

			loading = true;
			// Only one dialog is kept in the shared field; if another task already shows one, this
			// load reuses it, and whichever task finishes first dismisses it.
			if (progressDialog == null && showProgress) {
				progressDialog = LoadingDialog.show(getActivity(), true);
			}			
		}

		@Override
		public String doInBackground(String... params) {
			page = 1;
			
			Map<String, String> kv = new HashMap<String, String>();
			kv.put("page", Integer.toString(page));
			kv.put("user_sno", AppUtils.getMember(context, "user_sno"));
			kv.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
			kv.put("user_id", AppUtils.getMember(context, "user_id"));
			kv.put("user_login", AppUtils.getMember(context, "user_login"));
			kv.put("view_friend", viewFriend);
			kv.put("user_device", "A");			
			kv.put("user_set_lang", AppUtils.getSetLang(context) );			
			kv.put("user_app_code", "DA1");
			kv.put("user_token", AppUtils.getUserToken(context));
			kv.put("user_tag", AppUtils.getUserTag(context));
			
			// A null result here is treated in onPostExecute as a network failure.
			listResponse = AppUtils.getJSONFromUrl(context, AppUtils.getServerUrl(context, "chat") + "/core/bang_list.php", kv);
			if (listResponse != null) {
				try {
					success = listResponse.getInt("success");
					message = listResponse.getString("message");
					// pageEnd and bcount are read but not kept; if either is missing, the
					// exception also skips user_point, so userPoint keeps its previous value.
					listResponse.getInt("pageEnd");	
					listResponse.getString("bcount");	
					userPoint = listResponse.getInt("user_point");		
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		public void onPostExecute(String result) {
			// Both progress indicators are cleared before the activity check, so they stop even
			// when the fragment has been detached.
			if (progressDialog != null) {
				progressDialog.dismiss();
				progressDialog = null;
			}

			if (refreshLayout != null) {
				refreshLayout.setRefreshing(false);
			}		
			
			if (getActivity() != null) {
			    if (listResponse == null) {
			    	AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
			    	loading = false;
			    } else {
					// Codes 4 and 44 show a non-cancelable dialog with the server's message, and
					// the list is left untouched.
					if (success == 4) {
						new AlertDialog.Builder(getActivity()).setTitle(R.string.infor)
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(R.string.confirm, new BangLogoutDialogListener(this))
						.show();
					} else if (success == 44) {
						new AlertDialog.Builder(getActivity()).setTitle(R.string.infor)
						.setMessage(message)
						.setCancelable(false)
						.setPositiveButton(R.string.confirm, new ExitClickListener(this))
						.show();
					} else {
						try {
							// items is cleared only here, after a response with another code, so a
							// failed request keeps the previous rows on screen.
							items.clear();					

							JSONArray data = listResponse.getJSONArray("data_list");
							for (int i = 0; i < data.length(); i++) {
								// Every key below is required; a missing one throws JSONException
								// and jumps to the catch, which leaves items only partly refilled
								// and hides the list behind the info panel.
								JSONObject d = (JSONObject) data.get(i);

								UserProfile p = new UserProfile();
								
								p.setBangSno(d.getString("bang_sno")); 
								p.setNoread(d.getInt("noread")); 
								p.setBangUdate(d.getString("bang_udate")); 
								p.setUserSno(d.getString("user_sno")); 
								p.setUserName(d.getString("user_name")); 
								p.setUserSex(d.getString("user_sex")); 
								p.setUserCountry(d.getString("user_country")); 
								p.setUserDistance(d.getString("user_distance")); 
								p.setUserAge(d.getString("user_age")); 
								p.setUserThum(d.getString("user_thum")); 
								p.setBangMemo(d.getString("bang_memo")); 
								p.setIsFriend(d.getString("is_friend")); 
								p.setUserAuth(d.getString("user_auth")); 
								p.setUserPcount(d.getInt("user_pcount")); 
								p.setUserAdmin(d.getString("user_admin")); 

								if (d.getInt("noread") > 0) {
									hasUnread = true;
								}
								
								items.add(p);
							}

							listLayout.setVisibility(View.VISIBLE);
							infoLayout.setVisibility(View.GONE);
							
							adapter.notifyDataSetChanged();
							
							// Runs only after the whole list has parsed, so a parse failure leaves
							// the saved points unchanged.
							AppUtils.setMemberInt(context, "user_point", userPoint);
							
							if (DAmainActivity.active) {
								DAmainActivity.changeLoad(userPoint);
							}
						} catch (JSONException e) {
							e.printStackTrace();
							listLayout.setVisibility(View.GONE);
							infoLayout.setVisibility(View.VISIBLE);
						}
					}
					// Reached after codes 4 and 44 as well as after parsing, whether or not it
					// failed, so the next reload() is allowed to run.
					loading = showProgress = false;
				}
			}
		}
	};	
	
	@Override
	public void onRefresh() {
		reload();
	}
	
	/**
	 * Draws the shared items list as da_row_bang rows and reuses recycled row views through a
	 * ViewHolder kept in each view's tag.
	 */
	public class BangAdapter extends BaseAdapter {
		public final Activity activity;
		public final List<UserProfile> items;

		public class ViewHolder {
			public TextView date;
			public TextView age;
			public TextView name;
			public TextView memo;
			public TextView noRead;
			public TextView friend;
			public ImageView profileImage;
			public ImageView authImage;
		}

		public BangAdapter(Activity a, List<UserProfile> d) {
			activity = a;
			items = d;
		}

		@Override
		public int getCount() {
			return items.size();
		}

		@Override
		public Object getItem(int position) {
			return items.get(position);
		}

		@Override
		public long getItemId(int position) {
			// The row position doubles as the id, since the rows carry no numeric key of their
			// own.
			return position;
		}

		@SuppressWarnings("deprecation")
		@SuppressLint({"SimpleDateFormat", "InflateParams"})
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View vi = convertView;
			ViewHolder holder;
					
			// A recycled convertView was inflated by this method, so its tag holds a ViewHolder.
			if (convertView == null) {
				// Build new row view
				LayoutInflater inflater = (LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				vi = inflater.inflate(R.layout.da_row_bang, null);
				
				holder = new ViewHolder();
				holder.memo = (TextView) vi.findViewById(R.id.txtMemo);
				holder.date = (TextView) vi.findViewById(R.id.txtWdate);
				holder.age = (TextView) vi.findViewById(R.id.txtAge);
				holder.name = (TextView) vi.findViewById(R.id.txtName);
				holder.noRead = (TextView) vi.findViewById(R.id.txtNoread);
				holder.friend = (TextView) vi.findViewById(R.id.txtFriend);
				holder.profileImage = (ImageView) vi.findViewById(R.id.imgProfile);
				LinearLayout talk = (LinearLayout) vi.findViewById(R.id.layTalk);
				holder.authImage = (ImageView) vi.findViewById(R.id.imgAuth);
				
				vi.setTag(holder);
			 } else {
				holder = (ViewHolder)convertView.getTag();
			 }

			 // Fill holder object with row-views
			 
			 try {
				// Each branch below sets both the shown and the hidden state, because a recycled
				// view keeps whatever the previous row left in it; any exception leaves the row
				// only partly bound.
				final UserProfile p = items.get(position);
				
				// Memos that contain a font tag are rendered as HTML; all others are shown as
				// literal text, so characters such as < stay visible.
				if (p.getBangMemo().contains("<font")) {
					holder.memo.setText(Html.fromHtml(p.getBangMemo()));
				} else {
					holder.memo.setText(p.getBangMemo());								
				}
				
				if (p.getUserAuth().equals("Y")) {
					holder.authImage.setVisibility(View.VISIBLE);
				} else {
					holder.authImage.setVisibility(View.GONE);
				}
				
				// An empty age hides the age field; the date is set in both branches.
				if (!p.getUserAge().equals("")) {
					holder.age.setVisibility(View.VISIBLE);
					if (p.getUserSex().equals("F")) {
						// The colour int from getColor is added to the string in decimal, so
						// opaque black, for example, becomes color='-16777216'.
						holder.age.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'>" + p.getUserAge()+ "</font>"));
					} else {
						holder.age.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'>" + p.getUserAge()+ "</font>"));
					}
					holder.date.setText(p.getBangUdate());
				} else {
					holder.age.setText("");						
					holder.age.setVisibility(View.GONE);
					holder.date.setText(p.getBangUdate());
				}
				holder.friend.setText(Html.fromHtml(p.getIsFriend()));
				
				// The unread badge shows the count and is hidden at zero.
				if (p.getNoread() > 0) {
					holder.noRead.setText(Integer.toString(p.getNoread()));
					holder.noRead.setVisibility(View.VISIBLE);
				} else {
					holder.noRead.setVisibility(View.GONE);
				}
				
				holder.noRead.setTag(p);
				
				// The name colour follows the sex: F, M, or any other value, which gets the third
				// colour.
				if (p.getUserSex().equals("F")) {
					holder.name.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_woman_text) + "'><b>"+ p.getUserName()+  "</b></font>"));
				} else if (p.getUserSex().equals("M")) {
					holder.name.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_text) + "'><b>"+ p.getUserName()+  "</b></font>"));
				} else {
					holder.name.setText(Html.fromHtml("<font color='" + getResources().getColor(R.color.color_man_out) + "'><b>"+ p.getUserName()+  "</b></font>"));
				}
				
				// Uses the member's thumbnail when there is one, otherwise a default image chosen
				// by the same F, M or other split.
				if (!p.getUserThum().equals("")) {
					Picasso.get().load(p.getUserThum()).transform(new CircleTransform()).into(holder.profileImage);
				} else {
					if (p.getUserSex().equals("F")) {
						Picasso.get().load(AppUtils.getServerUrl(context, "image")+"/basic/img_default_women.png").transform(new CircleTransform()).into(holder.profileImage);						
					} else if (p.getUserSex().equals("M")) { 
						Picasso.get().load(AppUtils.getServerUrl(context, "image")+"/basic/img_default_men.png").transform(new CircleTransform()).into(holder.profileImage);						
					} else { 
						Picasso.get().load(AppUtils.getServerUrl(context, "image")+"/basic/who.png").transform(new CircleTransform()).into(holder.profileImage);						
					}
				}
				
				final String userSno = p.getUserSno();

				// Admin rows and rows with an empty age get no profile click; the listener is
				// cleared explicitly because a recycled view may still hold one from an earlier
				// row.
				if (p.getUserAdmin().equals("Y") || p.getUserAge().equals("")) {
					holder.profileImage.setOnClickListener(null);
				} else {
					holder.profileImage.setOnClickListener(new View.OnClickListener() {
						public void onClick(View v) {
							Intent go;

							// Verified members open the profile of the row's user; others are sent
							// to CheckSMS first.
							if (AppUtils.checkSMSauth(context)) {
								go = new Intent(context, ProfileDAView.class);
								go.putExtra("view_user", userSno);
							} else {
								go = new Intent(context, CheckSMS.class);
							}
							context.startActivity(go);
						}
					});
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return vi;
		}
		
		@Override
		public void notifyDataSetChanged() {
			super.notifyDataSetChanged();
		}
	}	
	
	/**
	 * Deletes one room, given its bang_sno as the only execute argument. On success it shows a
	 * toast, refreshes member info through MemberInfoTask when logged in and online, and reloads
	 * the list; otherwise it shows the server's message.
	 */
	public class DeleteBangTask extends AsyncTask<String, Void, Object> {
			public int success;
			public String message;
			JSONObject response = null;
			
			@Override
			public void onPreExecute() {
				super.onPreExecute();
				if (progressDialog == null) {
					progressDialog = LoadingDialog.show(context, true);
				}
			}
			
			@Override
			public Object doInBackground(String... params) {
				
				Map<String, String> kv = new HashMap<String, String>();
				kv.put("user_sno", AppUtils.getMember(context, "user_sno"));
				kv.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
				kv.put("user_id", AppUtils.getMember(context, "user_id"));
				kv.put("user_login", AppUtils.getMember(context, "user_login"));
				kv.put("bang_sno", params[0]);				
				kv.put("user_device", "A");				
				kv.put("user_set_lang", AppUtils.getSetLang(context) );					
				kv.put("user_app_code", "DA1");
				kv.put("user_token", AppUtils.getUserToken(context));
				kv.put("user_tag", AppUtils.getUserTag(context));				
				
				response = AppUtils.getJSONFromUrl(context, AppUtils.getServerUrl(context, "chat") + "/core/bang_delete.php", kv);

				if (response != null) {
					try {
						 success = response.getInt("success");
						 message = response.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// Returning the response lets onPostExecute test for failure through result; if
				// success is missing it stays 0, and the failure branch runs.
				return response;
			}
			
			@Override
			public void onPostExecute(Object result) {
				JSONObject resp = (JSONObject) result;
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				if (getActivity() != null) {
					if (resp == null) {
						AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
					} else {
						if (success == 1) {
							AppUtils.JBToast(getActivity(), getResources().getString(R.string.str_del_ok));
							if (AppUtils.checkLogin(context) &&  AppUtils.jbIsOnline(getActivity())) {
								new MemberInfoTask(context).execute(AppUtils.getMember(context, "user_sno"));				
							}
							reload();						
						} else {
							new AlertDialog.Builder(context).setTitle(R.string.infor)
							.setMessage(message)
							.setPositiveButton(R.string.confirm, new AlertIgnoreListener(this))
							.show();				
						}
					}
				}
			}
		}

	
	/**
	 * Marks every room as read, with the same success path as DeleteBangTask; on failure it shows
	 * the fixed error string instead of a server message.
	 */
	public class ReadAllTask extends AsyncTask<String, Void, Object> {
			public int success;
			JSONObject response = null;
			
			@Override
			public void onPreExecute() {
				super.onPreExecute();
				if (progressDialog == null) {
					progressDialog = LoadingDialog.show(context, true);
				}
			}
			
			@Override
			public Object doInBackground(String... params) {
				
				Map<String, String> kv = new HashMap<String, String>();
				
				kv.put("user_sno", AppUtils.getMember(context, "user_sno"));
				kv.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
				kv.put("user_id", AppUtils.getMember(context, "user_id"));
				kv.put("user_login", AppUtils.getMember(context, "user_login"));
				kv.put("user_device", "A");			
				kv.put("user_set_lang", AppUtils.getSetLang(context) );						
				kv.put("user_app_code", "DA1");
				kv.put("user_token", AppUtils.getUserToken(context));
				kv.put("user_tag", AppUtils.getUserTag(context));
				
				response = AppUtils.getJSONFromUrl(context, AppUtils.getServerUrl(context, "chat") + "/core/bang_read_all.php", kv);

				if (response != null) {
					try {
						// If success is missing it stays 0, so the error dialog is shown even
						// though a response arrived.
						success = response.getInt("success");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return response;
			}
			
			@Override
			public void onPostExecute(Object result) {
				JSONObject resp = (JSONObject) result;
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				if (getActivity() != null) {
					if (resp == null) {
						AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
					} else {
						if (success == 1) {
							AppUtils.JBToast(getActivity(), getResources().getString(R.string.str_real_all));
							if (AppUtils.checkLogin(context) &&  AppUtils.jbIsOnline(getActivity())) {
								new MemberInfoTask(context).execute(AppUtils.getMember(context, "user_sno"));				
							}
							reload();						
						} else {
							new AlertDialog.Builder(context)
							.setTitle(R.string.infor)
							.setMessage(R.string.str_error)
							.setPositiveButton(R.string.confirm, new CloseClickListener(this))
							.show();
						}
					}
				}
			}
		}
	
	/**
	 * Deletes every room; on success it follows the same toast, member-info and reload path as
	 * DeleteBangTask, and otherwise it shows the server's message.
	 */
	public class DeleteAllTask extends AsyncTask<String, Void, Object> {
			public int success;
			public String message;
			JSONObject response = null;
			
			@Override
			public void onPreExecute() {
				super.onPreExecute();
				if (progressDialog == null) {
					progressDialog = LoadingDialog.show(context, true);
				}
			}
			
			@Override
			public Object doInBackground(String... params) {
				
				Map<String, String> kv = new HashMap<String, String>();
				kv.put("user_sno", AppUtils.getMember(context, "user_sno"));
				kv.put("user_uuid", AppUtils.getMember(context, "user_uuid"));
				kv.put("user_id", AppUtils.getMember(context, "user_id"));
				kv.put("user_login", AppUtils.getMember(context, "user_login"));
				kv.put("user_device", "A");
				kv.put("user_set_lang", AppUtils.getSetLang(context) );						
				kv.put("user_app_code", "DA1");
				kv.put("user_token", AppUtils.getUserToken(context));
				kv.put("user_tag", AppUtils.getUserTag(context));
				
				response = AppUtils.getJSONFromUrl(context, AppUtils.getServerUrl(context, "chat") + "/core/bang_delete_all.php", kv);

				if (response != null) {
					try {
						 success = response.getInt("success");
						 message = response.getString("message");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				return response;
			}
			
			@Override
			public void onPostExecute(Object result) {
				JSONObject resp = (JSONObject) result;
				if (progressDialog != null) {
					progressDialog.dismiss();
					progressDialog = null;
				}
				
				if (getActivity() != null) {
					if (resp == null) {
						AppUtils.Toast(getActivity(), getString(R.string.internet_nogood));
					} else {
						// Any code other than 1, including the default 0 left when success is
						// missing, shows the message dialog.
						if (success == 1) {
							AppUtils.JBToast(getActivity(), getResources().getString(R.string.str_del_ok));
							if (AppUtils.checkLogin(context) &&  AppUtils.jbIsOnline(getActivity())) {
								new MemberInfoTask(context).execute(AppUtils.getMember(context, "user_sno"));				
							}
							reload();						
						} else {
							new AlertDialog.Builder(context).setTitle(R.string.infor)
							.setMessage(message)
							.setPositiveButton(R.string.confirm, new AlertEmptyListener(this))
							.show();		
						}
					}
				}
			}
		}
}
