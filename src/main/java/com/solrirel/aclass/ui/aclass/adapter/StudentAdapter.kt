/*
 * Lists the participants of one lesson with their good and bad scores, and opens FeedBackActivity
 * for the participant that is tapped. getView inflates a new row on every call and chooses the
 * avatar placeholder by role. It also attaches a click handler that passes lessonId, the user's
 * id, the role, both remarks and an isEdit flag. The teacher's id is recorded whenever a teacher
 * row is bound, and clicks on student rows read it.
 */
package com.solrirel.aclass.ui.aclass.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.BaseAdapter
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.solrirel.aclass.R
import com.solrirel.aclass.common.core.ActivityHelper
import com.solrirel.aclass.model.store.UserInfoStore
import com.solrirel.aclass.ui.feedback.FeedBackActivity
import com.solrirel.aclass.ui.feedback.InteractResult
import com.solrirel.aclass.util.ImageLoaderManager

class StudentAdapter(
    private val mContext: Context,
    var mData: List<InteractResult>,
    var lessonId:Int


    ) : BaseAdapter(){
    /**
     * Set each time a teacher row is bound. Student-row clicks read it when the click happens, so
     * it is still 0 if no teacher row has been bound yet.
     */
    var teacherId:Int=0;
    override fun getItem(position: Int): Any? {
        return position
    }

    override fun getView(
        position: Int,
        convertView: View?,
        parent: ViewGroup?
    ): View? {
        // convertView is ignored, so every call builds and fills a new row.
        val view= LayoutInflater.from(mContext).inflate(R.layout.item_students,parent,false)
        var textView=view.findViewById<TextView>(io.agora.agoraclasssdk.R.id.tv_name)
        var imageView=view.findViewById<ImageView>(R.id.iv_icon)
        var iv_icon_back=view.findViewById<ImageView>(R.id.iv_icon_back)
        var tv_goodScores=view.findViewById<TextView>(R.id.tv_goodScores)
        var tv_badScores=view.findViewById<TextView>(R.id.tv_badScores)
        var data:InteractResult=mData.get(position)
        textView.text=data.userName
        // Scores are shown with a sign, so goodScores 3 and badScores 1 appear as +3 and -1.
        tv_goodScores.setText("+"+data.goodScores)
        tv_badScores.setText("-"+data.badScores)
        if("teacher".equals(data.role)){
            teacherId=data.userId
            // For a teacher, the back image always shows the teacher default, and a remote icon
            // loads over it when a path exists.
            iv_icon_back.setImageResource(R.mipmap.class_teacher_def)
            iv_icon_back.visibility=View.VISIBLE
            if(data.iconPath!=null){
                ImageLoaderManager.getInstance().displayImage(data.iconPath,imageView, R.mipmap.class_teacher_def,R.mipmap.class_teacher_def)
            }
        }else{
            // A student with an icon path loads it with class_student as placeholder and error
            // image. A student without one shows the default in the back image instead.
            if(data.iconPath!=null){
                ImageLoaderManager.getInstance().displayImage(data.iconPath,imageView, R.mipmap.class_student,R.mipmap.class_student)
            }else{
                iv_icon_back.setImageResource(R.mipmap.class_student)
                iv_icon_back.visibility=View.VISIBLE
            }

        }
        view.findViewById<LinearLayout>(R.id.view_item).setOnClickListener {
            val params = HashMap<String, Any>()
            params["lessonId"]=lessonId
            params["commentUserId"]=data.userId
            params["role"]= if( "teacher".equals(data.role)){
                "teacher"
            }else{
                "student"
            }
            params["badRemark"]=data.badRemark
            params["goodRemark"]=data.goodRemark
            // On a teacher row, editing is allowed when the signed-in user is someone else. On a
            // student row, it is allowed only when the signed-in user is the recorded teacher. If
            // getUserInfo returns null, a teacher row gives true and a student row gives false.
            params["isEdit"]= if( "teacher".equals(data.role)){
                if(data.userId!=UserInfoStore.getUserInfo()?.userId){
                    true
                }else{
                    false
                }
            }else{
                if( teacherId==UserInfoStore.getUserInfo()?.userId){
                    true
                }else{
                    false
                }
            }
            ActivityHelper.start(FeedBackActivity::class.java,params)
        }

        return view
    }

    override fun getItemId(position: Int): Long {
        return  position.toLong()
    }

    override fun getCount(): Int {
        return mData.size
    }
}
