package cn.egame.terminal.snsforgame.sdk.utils;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import cn.egame.terminal.snsforgame.EgameSnsApp;
import cn.egame.terminal.snsforgame.R;
import cn.egame.terminal.snsforgame.net.PopupDialog;
import cn.egame.terminal.snsforgame.net.PopupDialogBuilder;
import cn.egame.terminal.snsforgame.net.SnsUtils;
import cn.egame.terminal.snsforgame.net.UserPrefs;
import cn.egame.terminal.snsforgame.internal.activity.LoginActivity;
import cn.egame.terminal.snsforgame.internal.activity.RegisterActivity;

/**
 * 帐号工具类
 */
public class AccountUtils
{
    /**
     * 是否允许访问【不需要界面提示】
     */
    public static boolean isAllowedToEnterNoDialog(Context context)
    {
        boolean isAllowedToEnter = false;
        if (UserPrefs.isHighLevel(context))
        {
            isAllowedToEnter = true;
        }
        else if (UserPrefs.isAuthorized(context))
        {
            // 去登录
            Intent intent = new Intent(context, LoginActivity.class);
            context.startActivity(intent);
        }
        else if (UserPrefs.needAuth(context))
        {
            isAllowedToEnter = isAllowedToEnter(context);
        }
        else
        {
            // 去注册
            Intent intent = new Intent(context, RegisterActivity.class);
            context.startActivity(intent);
        }
        return isAllowedToEnter;
    }
    
    /**
     * 是否允许访问
     */
    public static boolean isAllowedToEnter(final Context context)
    {
        return isAllowedToEnter(context, null);
    }
    
    /**
     * 是否允许访问
     */
    public static boolean isAllowedToEnter(final Context context, final Intent intent)
    {
        boolean isAllowedToEnter = false;
        
        if (!UserPrefs.isHighLevel(context))
        {
            final boolean isRegistered = UserPrefs.isAuthorized(context) || UserPrefs.needAuth(context);
            
            View view = LayoutInflater.from(context).inflate(R.layout.egame_permission_sub_view, null);
            TextView toLogin = (TextView) view.findViewById(R.id.to_login);
            if (isRegistered)
            {
                toLogin.setText(Html.fromHtml("<u>" + context.getString(R.string.register_onkey) + "</u>"));
            }
            else
            {
                toLogin.setText(Html.fromHtml("<u>" + context.getString(R.string.login_has_account) + "</u>"));
            }
            
            final String title;
            String nickname = EgameSnsApp.getNickName();
            if (TextUtils.isEmpty(nickname))
            {
                title = context.getString(R.string.first_login_title);
            }
            else
            {
                title = "Hi, " + EgameSnsApp.getNickName();
            }
            
            final String message, leftBtnText, rightBtnText;
            if (isRegistered)
            {
                message = context.getString(R.string.permission_message);
                
                leftBtnText = context.getString(R.string.do_next_time);
                rightBtnText = context.getString(R.string.login_right_now);
            }
            else
            {
                message = context.getString(R.string.require_to_complete_account);
                leftBtnText = context.getString(R.string.do_next_time);
                rightBtnText = context.getString(R.string.account_complete);
            }
            
            PopupDialogBuilder builder = new PopupDialogBuilder(context);
            builder.title = title;
            builder.message = message;
            builder.negativeText = leftBtnText;
            builder.positiveText = rightBtnText;
            builder.customView = view;
            builder.negativeListener = new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    if (intent != null)
                    {
                        context.startActivity(intent);
                    }
                    SnsUtils.logActionCode(21004, false, null);
                }
            };
            builder.positiveListener = new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int which)
                {
                    if (isRegistered)
                    {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        SnsUtils.logAction(context, 21006);
                    }
                    else
                    {
                        context.startActivity(new Intent(context, RegisterActivity.class));
                        SnsUtils.logAction(context, 21005);
                    }
                }
            };
            final PopupDialog dialog = builder.createDialog();
            dialog.show();
            
            toLogin.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    if (dialog != null && dialog.isShowing())
                    {
                        dialog.dismiss();
                    }
                    if (isRegistered)
                    {
                        Intent i = new Intent(context, RegisterActivity.class);
                        context.startActivity(i);
                        SnsUtils.logAction(context, 21005);
                    }
                    else
                    {
                        context.startActivity(new Intent(context, LoginActivity.class));
                        SnsUtils.logAction(context, 21006);
                    }
                }
            });
            
            SnsUtils.logPageCode(context, 20012);
        }
        // 允许访问
        else
        {
            isAllowedToEnter = true;
        }
        
        return isAllowedToEnter;
    }
}
