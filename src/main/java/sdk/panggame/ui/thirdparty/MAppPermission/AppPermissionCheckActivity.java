/*
 * Shows an Android 6+ runtime permission prompt for the permissions passed in the launching
 * intent, then reports the outcome through static callback listeners. onCreate reads the extras
 * and builds one of two screens: a full-screen image that requests on tap for code 7001, or a
 * dimmed panel with an introductory dialog for other codes. Both screens end in checkPermission,
 * and the system answer arrives in onRequestPermissionsResult. That method either fires success
 * callbacks and finishes, or shows a dialog offering retry, app settings or exit. Coming back from
 * settings goes through onActivityResult into checkPermission again, so the loop repeats until the
 * user grants or leaves.
 */
package sdk.panggame.ui.thirdparty.MAppPermission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;

import fororojar.util.Utils;

import sdk.android.util.AppUtils;
import sdk.panggame.ui.android.PgpLink;
import sdk.panggame.ui.android.pgmp2sdk.Pgmp2Sdk;

@TargetApi(Build.VERSION_CODES.HONEYCOMB)
public class AppPermissionCheckActivity extends 
                                        Activity {

	//---------- Activity Member variable
	private Activity curAct = null;
	/**
	 * curAct and curCtx both hold this activity, so the anonymous listeners below can finish it or
	 * start activities from it.
	 */
	private Context curCtx = null;
	private AppPermissionUtils appPermissionUtils = null;
	
	/**
	 * Stays -1 when the extra is absent; -1 matches no branch, so onCreate takes the panel path,
	 * and pgmpIntroduceAlertDialog builds an empty message and shows nothing.
	 */
	int onRequestPermissionCode = -1;
	String[] requirePermissions = null;
	/**
	 * This array, not requirePermissions, is what checkPermission hands to the request call.
	 */
	String[] doNotAllowPermissions = null;
	/**
	 * Resource name of the image for the 7001 screen; when it does not resolve, a default chosen
	 * by game orientation is used instead.
	 */
	String drawableMpermissionImageName = null;
	/**
	 * Set only when the SDK app info exists; the settings dialogs use it to build the app-settings
	 * intent.
	 */
	String packageName = null;
	
	
	//---------- View member variable
	private LinearLayout rootLayout = null;
	
	
	//---------- Member variable
	private int displayWidth = 0;
	/**
	 * The display size is applied to both the root layout and the image, so the image covers the
	 * whole screen.
	 */
	private int displayHeight = 0;
	
	
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
	    super.onCreate(savedInstanceState);
		curAct = this;
		curCtx = this;
        // The shared singleton performs the actual permission request and the "don't ask again"
        // check.
        appPermissionUtils = AppPermissionUtils.getInstance();
        
		try {
			Bundle oBundle = getIntent().getExtras();
			if( oBundle != null ) {
				// Extras are read only from a non-empty bundle; any missing key leaves its field
				// at the default above.
				if( oBundle.size() > 0 ) {
					if( oBundle.containsKey("onRequestPermissionCode") ) {
						onRequestPermissionCode = oBundle.getInt("onRequestPermissionCode");
					}

					if( oBundle.containsKey( "requirePermissions") ) {
						requirePermissions = oBundle.getStringArray( "requirePermissions" );
					}
					
					if( oBundle.containsKey( "doNotAllowPermissions") ) {
						doNotAllowPermissions = oBundle.getStringArray("doNotAllowPermissions");
					}
					
					if( oBundle.containsKey("drawableMpermissionImageName") ) {
						drawableMpermissionImageName = oBundle.getString( "drawableMpermissionImageName" );
					}
					
					if( Pgmp2Sdk.getInstance().getAppInfoVO() != null ) {
						packageName = Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName();
					}
				}
			}
			
			// Orientation follows the game, so the prompt does not rotate the screen away from the
			// game's layout.
			setRequestedOrientation( Pgmp2Sdk.getInstance().getGameOrientationResId() );
			
			// Below API 23 there are no runtime permissions to request, so the activity finishes
			// at once without any callback.
			if( AppUtils.isOverVersion_23() == true ) {
				// 7001: client game permission request
				if( onRequestPermissionCode == 7001 ) {
					// The theme is set before setContentView, because a theme applied after the
					// views are built would not restyle them.
					setTheme( AppUtils.getThemeFullScreen() );
					setFinishOnTouchOutside( false );
					getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
					
					// A fresh LayoutParams replaces the window attributes with dim-behind at half
					// strength.
					WindowManager.LayoutParams params = new WindowManager.LayoutParams();
					params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
					params.dimAmount = 0.5f;
					getWindow().setAttributes(params);
					
					displayWidth = AppUtils.getDisplayWidth(curAct);
			    	displayHeight = AppUtils.getDisplayHeight(curAct);
			    						
					rootLayout = new LinearLayout(curCtx);
					rootLayout.setOrientation( LinearLayout.HORIZONTAL );
					rootLayout.setPadding(0, 0, 0, 0);
					rootLayout.setBackgroundColor( Color.rgb(0, 0, 0) );
					rootLayout.setLayoutParams(new LinearLayout.LayoutParams( displayWidth, displayHeight ));
					
					// A result of 0 means no drawable of that name exists in the package, so the
					// fallback picks the landscape or portrait default.
					int mPermissionImageResId = AppUtils.getResIdToDrawable( drawableMpermissionImageName, curCtx, Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName() );
		        	if( mPermissionImageResId == 0 ) {
						mPermissionImageResId = AppUtils.getResIdToDrawable( ((Pgmp2Sdk.getInstance().isGameOrientationLandScape() == true) ? "pgmp_default_bg_mpermission" : "pgmp_default_bg_mpermission_portrait"), curCtx, Pgmp2Sdk.getInstance().getAppInfoVO().getCurPackageName() );
					}
					ImageView imageView =  new ImageView(curCtx);
					imageView.setImageResource( mPermissionImageResId );
					imageView.setLayoutParams(new LinearLayout.LayoutParams( displayWidth, displayHeight ));
					// Tapping anywhere on the full-screen image starts the permission request.
					imageView.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							checkPermission();
						}
					});
					
					rootLayout.addView(imageView);
					setContentView(rootLayout);
				} else {
					// The panel theme has no content view of its own, so the introductory dialog
					// is the only visible UI, with a lighter 0.2 dim behind it.
					setTheme( AppUtils.getThemePanel() );
					setFinishOnTouchOutside( false );
					getWindow().setSoftInputMode( WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN );
					
					WindowManager.LayoutParams params = new WindowManager.LayoutParams();
					params.flags = WindowManager.LayoutParams.FLAG_DIM_BEHIND;
					params.dimAmount = 0.2f;
					getWindow().setAttributes(params);
					
					pgmpIntroduceAlertDialog();
				}
            } else {
            	curAct.finish();
    		}
		} catch ( Exception e ) {
			e.printStackTrace();
			
			curAct.finish();
		}
	}
	
	
	@Override
	public boolean onKeyDown(int iKeyCode, KeyEvent oKeyEvent) {
	    // Returning without calling super keeps the default back handling from closing the
	    // activity, so the user must decide through the dialogs.
	    switch (iKeyCode) {
	        case KeyEvent.KEYCODE_BACK:
	        	// back key is ignored
	     	return false;
		    	
		    default:
	    	break;
	    }
	    
    	return super.onKeyDown(iKeyCode, oKeyEvent);
	}
	
	
	
	/**
	 * The result comes back with the code passed to checkPermission. When either array is empty,
	 * for example after an interrupted request, nothing runs and the activity stays open.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		boolean existsDenyPermission = false;

		if( permissions != null && permissions.length > 0 ) {
			if( grantResults != null && grantResults.length > 0 ) {
				for( int i=0; i < grantResults.length; i++ ) {
					// A missing index counts as denied. The loop stops at the first denial:
					// grantResults {GRANTED, DENIED} sets the flag at i=1.
					int grantResult = PackageManager.PERMISSION_DENIED;
					if( Utils.isExistsKeyInInts(grantResults, i) == true ) {
						grantResult = grantResults[i];
					}
					
					if( grantResult == PackageManager.PERMISSION_DENIED ) {
						existsDenyPermission = true;
						
						break;
					}
				}
				
				if( existsDenyPermission == true ) {
					// 권한 거부시
					try {
						// true when a permission is denied with "don't ask again"
						existsDenyPermission = false;
						// The flag is reused to mean "denied and never to be asked again". It
						// turns true at the first permission the utility reports that way, and
						// null entries are skipped.
						for ( int i=0; i < permissions.length; i++ ) {
							String permission = null;
							if( Utils.isExistsKeyInStrings(permissions, i) == true ) {
								permission = permissions[i];
							}
							
							if( permission != null ) {
								if( appPermissionUtils.isDoNotShowAndPermissionDenied(curAct, curCtx, permission) == true ) {
									existsDenyPermission = true;
									
									break;
								} else {
									existsDenyPermission = false;
								}
							}
						}
						
						// Four dialogs follow, chosen by request code (7001 or any other) and by
						// whether a denial is permanent.
						AlertDialog.Builder builder = new AlertDialog.Builder( curCtx, AppUtils.getThemeDialogAlert() );
						AlertDialog alertDialog = null;
						
						// For 7001 the negative button notifies the close listener before
						// finishing. Other codes finish without a callback and use the "close"
						// label.
						if( requestCode == 7001 ) {
							// After a permanent denial the system will not prompt again, so the
							// positive button opens app settings and the neutral button still
							// retries.
							if( existsDenyPermission == true ) {
								String dialog_title = PgpLink.getLanguageString().getApp_permission_title();
								String dialog_message = PgpLink.getLanguageString().getApp_permission_deny_message() + "\n";
								dialog_message += PgpLink.getLanguageString().getApp_permission_require_message() + "\n";
								dialog_message += PgpLink.getLanguageString().getApp_permission_setting_path_text() + "\n";
								
								if( dialog_title != null && dialog_title.isEmpty() == false ) {
									builder.setTitle( dialog_title );
								}

								if( dialog_message != null && dialog_message.isEmpty() == false ) {
									builder.setMessage( dialog_message );
								}

								builder.setPositiveButton( PgpLink.getLanguageString().getApp_permission_dialog_setting_text(),
										new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// 29132: return from settings to re-check permissions
										Intent oIntent = AppPermissionUtils.getInstance().getActionIntent( AppPermissionUtils.ACTION_APP_SETTINGS, packageName );
										if( oIntent != null ) {
											// The settings action constant doubles as the request
											// code, which is how onActivityResult recognises the
											// return.
											curAct.startActivityForResult( oIntent, AppPermissionUtils.ACTION_APP_SETTINGS );
										} else {
											// With no settings intent available, the activity
											// finishes without notifying any listener.
											curAct.finish();
										}
									}
								}).setNegativeButton( PgpLink.getLanguageString().getApp_permission_dialog_finish_text(),
										new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if( AppPermissionUtils.getCallBackListener() != null ) {
											AppPermissionUtils.getCallBackListener().OnMAppPermissionActivityCloseListener();
										}
										
										curAct.finish();
									}
								}).setNeutralButton( PgpLink.getLanguageString().getApp_permission_dialog_require_text(),
										new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										checkPermission();
									}
								});
								alertDialog = builder.create();
							} else {
								String dialog_title = PgpLink.getLanguageString().getApp_permission_title();
								String dialog_message = PgpLink.getLanguageString().getApp_permission_require_title();
								
								if( dialog_title != null && dialog_title.isEmpty() == false ) {
									builder.setTitle( dialog_title );
								}

								if( dialog_message != null && dialog_message.isEmpty() == false ) {
									builder.setMessage( dialog_message );
								}

								builder.setPositiveButton( PgpLink.getLanguageString().getApp_permission_dialog_require_text(),
										new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										checkPermission();
									}
								}).setNegativeButton( PgpLink.getLanguageString().getApp_permission_dialog_finish_text(),
										new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										if( AppPermissionUtils.getCallBackListener() != null ) {
											AppPermissionUtils.getCallBackListener().OnMAppPermissionActivityCloseListener();
										}
										
										curAct.finish();
									}
								});
								alertDialog = builder.create();
							}
						} else {
							// Other request codes get the same two layouts, differing only in the
							// negative button.
							if( existsDenyPermission == true ) {
								String dialog_title = PgpLink.getLanguageString().getApp_permission_title();
								String dialog_message = PgpLink.getLanguageString().getApp_permission_deny_message() + "\n";
								dialog_message += PgpLink.getLanguageString().getApp_permission_require_message() + "\n";
								dialog_message += PgpLink.getLanguageString().getApp_permission_setting_path_text() + "\n";
								
								if( dialog_title != null && dialog_title.isEmpty() == false ) {
									builder.setTitle( dialog_title );
								}

								if( dialog_message != null && dialog_message.isEmpty() == false ) {
									builder.setMessage( dialog_message );
								}

								builder.setPositiveButton( PgpLink.getLanguageString().getApp_permission_dialog_setting_text(),
										new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										// Same settings round trip as in the 7001 branch:
										// re-checking happens in onActivityResult.
										Intent oIntent = AppPermissionUtils.getInstance().getActionIntent( AppPermissionUtils.ACTION_APP_SETTINGS, packageName );
										if( oIntent != null ) {
											curAct.startActivityForResult( oIntent, AppPermissionUtils.ACTION_APP_SETTINGS );
										} else {
											curAct.finish();
										}
									}
								}).setNegativeButton( PgpLink.getLanguageString().getApp_permission_dialog_close_text(),
										new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										curAct.finish();
									}
								}).setNeutralButton( PgpLink.getLanguageString().getApp_permission_dialog_require_text(),
										new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										checkPermission();
									}
								});
								alertDialog = builder.create();
							} else {
								String dialog_title = PgpLink.getLanguageString().getApp_permission_title();
								String dialog_message = PgpLink.getLanguageString().getApp_permission_require_title();
								
								if( dialog_title != null && dialog_title.isEmpty() == false ) {
									builder.setTitle( dialog_title );
								}

								if( dialog_message != null && dialog_message.isEmpty() == false ) {
									builder.setMessage( dialog_message );
								}

								builder.setPositiveButton( PgpLink.getLanguageString().getApp_permission_dialog_require_text(),
										new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										checkPermission();
									}
								}).setNegativeButton( PgpLink.getLanguageString().getApp_permission_dialog_close_text(),
										new DialogInterface.OnClickListener(){
									@Override
									public void onClick(DialogInterface dialog, int which) {
										curAct.finish();
									}
								});
								alertDialog = builder.create();
							}
						}
						
						// Back is consumed and outside touches are ignored, so the dialog closes
						// only through one of its buttons.
						if( alertDialog != null ) {
							alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
						         @Override
						         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						            if (keyCode == KeyEvent.KEYCODE_BACK) {
						            	return true;
						            }
						            return false;
						         }
						    });
							alertDialog.setCanceledOnTouchOutside(false);
							alertDialog.show();
						}
					} catch ( Exception e ) {
						// On an exception no dialog appears and the activity stays open behind the
						// dim.
						e.printStackTrace();
					}
				} else {
					// When every permission is granted, 7001 and 7101 each fire their own
					// all-grants listener, then OnInitializeSuccess, then finish. Any other code
					// finishes with no callback.
					if( requestCode == 7001 ) {
						if( AppPermissionUtils.getCallBackListener() != null ) {
							AppPermissionUtils.getCallBackListener().OnMAppPermissionAllGrantsClientGameListener();
						}
						
						if( Pgmp2Sdk.getInstance().isDebug() == true ) {
							Log.d( "PGMP2SDK", "PGMP2SDK, AppPermissionCheckActivity > CallBack OnInitializeSuccess(" + PgpLink.getCallBackListener() + ") !!! ");
						}
						
						if( PgpLink.getCallBackListener() != null ) {
							PgpLink.getCallBackListener().OnInitializeSuccess();
						}
						
						curAct.finish();
					} else if( requestCode == 7101 ) {
						// 7101: game start permission request
						if( AppPermissionUtils.getCallBackListener() != null ) {
							AppPermissionUtils.getCallBackListener().OnMAppPermissionAllGrantsGameStartListener();
						}

						if( Pgmp2Sdk.getInstance().isDebug() == true ) {
							Log.d( "PGMP2SDK", "PGMP2SDK, AppPermissionCheckActivity > OnMAppPermissionAllGrantsGameStartListener > CallBack OnInitializeSuccess(" + PgpLink.getCallBackListener() + ") !!! ");
						}
						
						if( PgpLink.getCallBackListener() != null ) {
							PgpLink.getCallBackListener().OnInitializeSuccess();
						}
						
						curAct.finish();
					} else {
						curAct.finish();
					}
				}
			}
		}
	}
	
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only the return from app settings re-runs the request; other results are left to super.
		if( requestCode == AppPermissionUtils.ACTION_APP_SETTINGS ) {
			// 권한 재 체크
			checkPermission();
		}
	}
	
	
	
	
	/**
	 * Builds the introductory text from the request code: three lines for 7101, two for 7104, one
	 * for 7103 and 7105. Any other code yields an empty message, and then no dialog is shown.
	 */
	@TargetApi(Build.VERSION_CODES.LOLLIPOP)
	private void pgmpIntroduceAlertDialog() {
		try {
			String dialog_title = PgpLink.getLanguageString().getApp_permission_require_contents();
			String dialog_message = "";
			if( onRequestPermissionCode == 7101 ) {
				dialog_message = PgpLink.getLanguageString().getApp_permission_address_message() + "\n";
				dialog_message += PgpLink.getLanguageString().getApp_permission_storage_message() + "\n";
				dialog_message += PgpLink.getLanguageString().getApp_permission_mike_message() + "\n";
			} else if( onRequestPermissionCode == 7104 ) {
				dialog_message = PgpLink.getLanguageString().getApp_permission_navercafe_storage_message() + "\n";
				dialog_message += PgpLink.getLanguageString().getApp_permission_navercafe_mike_message() + "\n";
			} else if( onRequestPermissionCode == 7103 ) {
				dialog_message = PgpLink.getLanguageString().getApp_permission_camera_message() + "\n";
			} else if( onRequestPermissionCode == 7105 ) {
				dialog_message = PgpLink.getLanguageString().getApp_permission_googlelogin_address_message() + "\n";
			}
			if( dialog_message != null && dialog_message.isEmpty() == false ) {
				AlertDialog.Builder builder = new AlertDialog.Builder( curCtx, AppUtils.getThemeDialogAlert() );
				if( dialog_title != null && dialog_title.isEmpty() == false ) {
					builder.setTitle( dialog_title );
				}
				if( dialog_message != null && dialog_message.isEmpty() == false ) {
					builder.setMessage( dialog_message );
				}
				// The single continue button has no cancel path, so the user always reaches the
				// system permission prompt.
				builder.setPositiveButton( PgpLink.getLanguageString().getApp_permission_dialog_continue_text(),
						new DialogInterface.OnClickListener(){
					@Override
					public void onClick(DialogInterface dialog, int which) {
						checkPermission();
					}
				});
				AlertDialog alertDialog = builder.create();
				
				if( alertDialog != null ) {
					alertDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
				         @Override
				         public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				            if (keyCode == KeyEvent.KEYCODE_BACK) {
				            	return true;
				            }
				            return false;
				         }
				    });
					alertDialog.setCanceledOnTouchOutside(false);
					alertDialog.show();
				}
			}
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
	
	
	/**
	 * Requests doNotAllowPermissions under the stored request code; the answer comes back through
	 * onRequestPermissionsResult with that same code. An exception is only printed, leaving the
	 * current screen in place.
	 */
	private void checkPermission() {
		try {
			appPermissionUtils.requestPermissions(curAct, doNotAllowPermissions, onRequestPermissionCode);
		} catch ( Exception e ) {
			e.printStackTrace();
		}
	}
}
