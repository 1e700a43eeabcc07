/*
 * Checks whether a known social app is installed, then launches Android intents to share text or
 * an image into it, or to open a Facebook page or a Twitter profile. isAppAvailable maps the enum
 * to a package name and asks the PackageManager. shareToApp and openFBFanPage call it first and do
 * nothing when it returns false. Every lookup, toast and activity start goes through the Context
 * given to the constructor.
 */
package com.torlarex.archery;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.Toast;

import com.gartelix.basic.GBCallback;

import java.io.File;

public class ShareShot
{
	Context context;

	public ShareShot(Context context)
	{
		this.context = context;
	}

	/**
	 * Returns true only when the package lookup succeeds. A NameNotFoundException from the lookup
	 * gives false without showing a toast.
	 */
	public boolean isAppAvailable(GBCallback.EnumSocial enumLocal)
	{
		boolean installed = false;
		String pkgName = null;
		try
		{
			switch (enumLocal)
			{
			case FACEBOOK:
				pkgName = "com.facebook.katana";
				break;
			case MESSENGER:
				pkgName = "com.facebook.orca";
				break;
			case TWITTER:
				pkgName = "com.twitter.android";
				break;
			case GMAIL:
				pkgName = "com.google.android.gm";
				break;
			case GOOGLE_PLUS:
				pkgName = "com.google.android.apps.plus";
				break;
			case WHATS_APP:
				pkgName = "com.whatsapp";
				break;
			default:
				break;
			}
			// For a package that is not installed, getApplicationInfo throws
			// NameNotFoundException, which the catch below turns into false.
			ApplicationInfo info = context.getPackageManager()
					.getApplicationInfo(pkgName, 0);

			if (info != null)
			{
				installed = true;
			}
			else
			{
				installed = false;
				showToast(enumLocal + " is Not Installed");
			}
		}
		catch (PackageManager.NameNotFoundException e)
		{
			installed = false;
		}
		return installed;
	}

	public void showToast(String msg)
	{
		Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
	}

	/**
	 * If the target app is not installed, nothing is launched. Exceptions thrown while building or
	 * starting the intent are printed and swallowed, so the caller gets no failure signal.
	 */
	public void shareToApp(String subj, String body, File fileUri,
			GBCallback.EnumSocial enumLocal)
	{
		boolean isInstalled = isAppAvailable(enumLocal);
		try
		{
			if (isInstalled)
			{
				// Pinning the package sends the share straight to that app rather than to every
				// app that accepts ACTION_SEND.
				Intent sharingIntent = new Intent(Intent.ACTION_SEND);
				switch (enumLocal)
				{
				case FACEBOOK:
				{
					sharingIntent.setPackage("com.facebook.katana");
					break;
				}
				case MESSENGER:
				{
					sharingIntent.setPackage("com.facebook.orca");
					break;
				}
				case TWITTER:
				{
					sharingIntent.setPackage("com.twitter.android");
					break;
				}
				case GMAIL:
				{
					sharingIntent.setPackage("com.google.android.gm");
					break;
				}
				case GOOGLE_PLUS:
				{
					sharingIntent.setPackage("com.google.android.apps.plus");
					break;
				}
				case WHATS_APP:
				{
					sharingIntent.setPackage("com.whatsapp");
					break;
				}

				default:
					break;
				}
				// Perform this if FilePath is given
				if (fileUri != null)
				{
					sharingIntent.setType("image/*");
					sharingIntent.putExtra(Intent.EXTRA_STREAM,
							Uri.fromFile(fileUri));
				}
				else
				// Perform this if only Text is given
				{
					sharingIntent.setType("text/plain");
				}

				// Subject and text are attached in both cases, so an image share also carries the
				// body text.
				sharingIntent.putExtra(Intent.EXTRA_SUBJECT, subj);
				sharingIntent.putExtra(Intent.EXTRA_TEXT, body);

				// The chooser title follows the same file-or-text choice as the MIME type.
				context.startActivity(Intent.createChooser(sharingIntent,
						fileUri != null ? "Share image" : "Share Text"));
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

	}

	public boolean openFBFanPage(String ID)
	{
		boolean isInstalled = isAppAvailable(GBCallback.EnumSocial.FACEBOOK);
		if (isInstalled)
		{
			try
			{
				Intent ifb = new Intent(Intent.ACTION_VIEW);
				String fbPath = "fb://page/" + ID;
				Uri fbUri = Uri.parse(fbPath);
				ifb.setData(Uri.parse(fbPath));
				context.startActivity(ifb);
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}

	public boolean openTwitterProfile(String ID)
	{
		{
			try
			{
				Intent ifb = new Intent(Intent.ACTION_VIEW);
				String fbPath = "twitter://user?user_id=" + ID;
				Uri fbUri = Uri.parse(fbPath);
				ifb.setData(Uri.parse(fbPath));
				context.startActivity(ifb);
				return true;
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
		}
		return false;
	}
}
