/*
 * Screen whose button writes fixed text to the clipboard, then, if the com.tencent.mm package is
 * among installed packages, shows a toast and opens that app's launcher activity two seconds
 * later. The clipboard write always comes first; the install check only decides whether the toast
 * and launch follow.
 */
package com.solrinix.apk1installer

import android.content.ClipData
import android.content.ClipboardManager
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import android.widget.TextView
import android.widget.Toast

class GoWechatActivity : AppCompatActivity() {
    override
    fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_go_wechat)
        findViewById<TextView>(R.id.go_wechat).setOnClickListener {
            copyText(it.context)
            //复制是否成功取决于复制的API是否合法，当微信没安装的时候，复制也是成功的，所以我们要在复制微信号之后要判断是否安装微信
            if (isWechatInstalled(it.context)) {
                Toast.makeText(it.context,"微信号已复制成功",Toast.LENGTH_SHORT).show()
                // The 2000 ms delay lets the toast show before the other app takes the foreground;
                // if the package is absent, nothing visible happens.
                it.postDelayed({
                    launchWechat()
                },2000)

            }
        }
    }

    private fun launchWechat() {
        val wechatIntent = Intent()
        val cmp = ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI")
        wechatIntent.action = Intent.ACTION_MAIN
        wechatIntent.addCategory(Intent.CATEGORY_LAUNCHER)
        wechatIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // The explicit component sends the intent straight to LauncherUI in that package instead
        // of resolving it by action and category.
        wechatIntent.component = cmp
        startActivity(wechatIntent)
    }

    fun copyText(context: Context) {
        //获取剪贴板服务
        val clipboard: ClipboardManager = context.getSystemService(
            Context.CLIPBOARD_SERVICE
        ) as ClipboardManager
        // 新建剪贴板数据对象
        val clip: ClipData = ClipData.newPlainText(
            "simple text copy",
            "DemoWorkshop"
        )
        // 赋值给剪贴板
        clipboard.setPrimaryClip(clip)
    }

    //安装的意思是下载微信并安装
    fun isWechatInstalled(context: Context) : Boolean {
        var installedPackages = context.packageManager.getInstalledPackages(0)
        installedPackages?.forEach {
            if (it.packageName == "com.tencent.mm"){
                // Returns on the first matching package name; a null or empty list falls through
                // to false.
                return true
            }

        }
        return false
    }

}
