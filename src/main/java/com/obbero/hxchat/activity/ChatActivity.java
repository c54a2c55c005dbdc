/*
 * Shows one chat conversation from the chat SDK, sends text messages into it and manages group
 * chats. onCreate reads the extras and binds MessageAdapter, which reads the conversation's
 * message list on every call rather than copying it, so refresh only notifies and scrolls. In
 * group mode loadMembers asks the server for member profiles; onSuccessHttp fills memberNames, the
 * title count and the member line, and the adapter uses memberNames to label senders. The right
 * button opens FansAndFollowActivity, and onActivityResult either adds the picked users to this
 * group or creates a new group and opens a second ChatActivity on it.
 */
package com.obbero.hxchat.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.easemob.chat.EMConversation;
import com.easemob.chat.EMGroup;
import com.easemob.chat.EMGroupManager;
import com.easemob.chat.EMMessage;
import com.obbero.concertperformer.BaseActivity;
import com.obbero.concertperformer.R;
import com.obbero.concertperformer.bean.FanAndFollow;
import com.obbero.concertperformer.bean.GroupMember;
import com.obbero.concertperformer.bean.UserInfo;
import com.obbero.concertperformer.http.HttpMethod;
import com.obbero.concertperformer.http.ParserFactory;
import com.obbero.concertperformer.http.UrlConfig;
import com.obbero.concertperformer.mine.FansAndFollowActivity;
import com.obbero.concertperformer.util.AvatarTogoUtils;
import com.obbero.concertperformer.util.BitmapUtil;
import com.obbero.concertperformer.util.ToastUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * 聊天界面（文字消息）。extras：userId 对方的环信 id（群聊时为群 id），chatType 1 单聊 / 2 群聊，
 * 单聊时还有 userName 对方名字、toChatUserLogo 对方头像、uid 对方用户 id、identity 对方身份（点头像去主页）。
 * 单聊右上角“发起群聊”：从粉丝和关注中选人，和对方一起建群并进入群聊；群聊右上角“添加成员”，标题显示群成员人数，
 * 标题下列出成员名字，收到的消息显示发送者名字。
 */
public class ChatActivity extends BaseActivity implements View.OnClickListener {
	public static final int CHATTYPE_SINGLE = 1;
	public static final int CHATTYPE_GROUP = 2;
	private static final int REQUEST_PICK_MEMBERS = 1;

	private ListView listView;
	private EditText etMessage;
	private MessageAdapter adapter;
	private EMConversation conversation;
	private int chatType;
	private String toChatUsername;
	/** 单聊对方的头像、用户 id 和身份 */
	private String toChatUserLogo, uid, identity;
	/** 群成员：环信 id → 名字 */
	private final Map<String, String> memberNames = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_chat);
		// A missing chatType falls back to single chat, so a caller that passes only userId gets
		// the one-to-one screen.
		chatType = getIntent().getIntExtra("chatType", CHATTYPE_SINGLE);
		toChatUsername = getIntent().getStringExtra("userId");
		toChatUserLogo = getIntent().getStringExtra("toChatUserLogo");
		uid = getIntent().getStringExtra("uid");
		identity = getIntent().getStringExtra("identity");
		if (chatType == CHATTYPE_GROUP) {
			initTitle(true, true, false, false, true, R.drawable.icon_back, "群聊", -1, "", "添加成员");
			loadMembers();
		} else {
			CharSequence userName = getIntent().getCharSequenceExtra("userName");
			initTitle(true, true, false, false, true, R.drawable.icon_back,
					userName == null ? "" : userName.toString(), -1, "", "发起群聊");
		}
		registBack();
		right_tv.setOnClickListener(this);
		listView = (ListView) findViewById(R.id.list);
		etMessage = (EditText) findViewById(R.id.et_sendmessage);
		findViewById(R.id.btn_send).setOnClickListener(this);
		// The conversation is keyed by userId, the peer's chat id or the group id; it must be set
		// before setAdapter because the adapter's getCount reads it.
		conversation = EMChatManager.getInstance().getConversation(toChatUsername);
		adapter = new MessageAdapter();
		listView.setAdapter(adapter);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// 回到界面时显示期间收到的消息
		refresh();
	}

	private void refresh() {
		adapter.notifyDataSetChanged();
		// The last index scrolls the list to the newest message.
		listView.setSelection(adapter.getCount() - 1);
	}

	/** 群成员：按群里的环信 id 向服务器取成员资料 */
	private void loadMembers() {
		// Member ids come from the locally known group; when it is unknown no request is sent and
		// the title keeps its plain text.
		EMGroup group = EMGroupManager.getInstance().getGroup(toChatUsername);
		if (group == null) {
			ToastUtil.makeShortText(this, "群聊不存在");
			return;
		}
		UserInfo user = UserInfo.instance(this);
		// Chat ids are joined with commas, e.g. members a, b, c are sent as "a,b,c"; the reply
		// arrives in onSuccessHttp under FLOCKCHAT_MEMBER_CODE.
		HttpMethod.flockChatMember(user.getId(), user.getToken(), TextUtils.join(",", group.getMembers()), this,
				UrlConfig.FLOCKCHAT_MEMBER_CODE);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_send:
			sendText(etMessage.getText().toString());
			break;
		case R.id.right_tv:
			// Both modes use the same request code; onActivityResult tells them apart by chatType,
			// not by the mode extra.
			Intent intent = new Intent(this, FansAndFollowActivity.class);
			if (chatType == CHATTYPE_GROUP) {
				intent.putExtra("mode", FansAndFollowActivity.Mode.Chat_Add);
				intent.putExtra("groupId", toChatUsername);
			} else {
				intent.putExtra("mode", FansAndFollowActivity.Mode.Chat);
			}
			startActivityForResult(intent, REQUEST_PICK_MEMBERS);
			break;
		}
	}

	private void sendText(String content) {
		// Whitespace-only input is ignored and the field keeps its text.
		if (content.trim().length() == 0) {
			return;
		}
		EMMessage message = EMMessage.createTxtSendMessage(content, toChatUsername);
		// Only failures are acted on; the toast goes through runOnUiThread so it is shown on the
		// main thread whichever thread reports the error.
		EMChatManager.getInstance().sendMessage(message, new EMCallBack() {
			@Override
			public void onSuccess() {
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String error) {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						ToastUtil.makeShortText(ctx, "发送失败");
					}
				});
			}
		});
		// The field is cleared and the list refreshed without waiting for onSuccess; the list
		// shows whatever the conversation holds at that moment.
		etMessage.setText("");
		refresh();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Other requests and cancelled picks change nothing.
		if (requestCode != REQUEST_PICK_MEMBERS || resultCode != RESULT_OK) {
			return;
		}
		// The picker returns the chosen FanAndFollow items under "data"; their chat ids are
		// collected in pick order.
		ArrayList<FanAndFollow> picked = (ArrayList<FanAndFollow>) data.getSerializableExtra("data");
		ArrayList<String> hxIds = new ArrayList<String>();
		for (FanAndFollow f : picked) {
			hxIds.add(f.getHxId());
		}
		if (chatType == CHATTYPE_GROUP) {
			// After adding the picked users, loadMembers reloads the profiles so the title count
			// and member line include them.
			EMGroupManager.getInstance().addUsersToGroup(toChatUsername, hxIds.toArray(new String[0]));
			loadMembers();
		} else {
			// 新群：自己（群主）、对方和选中的人
			hxIds.add(0, toChatUsername);
			// With peer p and picks x and y the group is created from [p, x, y].
			EMGroup group = EMGroupManager.getInstance().createPrivateGroup(hxIds.toArray(new String[0]));
			// The new group opens in a fresh ChatActivity given only userId and chatType; this
			// screen stays on the back stack.
			Intent intent = new Intent(this, ChatActivity.class);
			intent.putExtra("userId", group.getGroupId());
			intent.putExtra("chatType", CHATTYPE_GROUP);
			startActivity(intent);
		}
	}

	@Override
	public void onSuccessHttp(String responseInfo, int resultCode) {
		super.onSuccessHttp(responseInfo, resultCode);
		switch (resultCode) {
		case UrlConfig.FLOCKCHAT_MEMBER_CODE:
			Bundle bundle = ParserFactory.parseFlockChatMember(responseInfo);
			// A state of 1 means success; any other state shows the server's message as a toast.
			if (bundle.getInt("state") == 1) {
				ArrayList<GroupMember> members = (ArrayList<GroupMember>) bundle.getSerializable("list");
				// The title counts the profiles returned, e.g. three profiles put 3 in the title.
				if (members != null) {
					((TextView) findViewById(R.id.tv_title)).setText("群聊(" + members.size() + "人)");
					ArrayList<String> names = new ArrayList<String>();
					for (GroupMember m : members) {
						// Entries are added without clearing first, so a reload overwrites names
						// by chat id.
						memberNames.put(m.getHx_id(), m.getName());
						names.add(m.getName());
					}
					TextView tvMembers = (TextView) findViewById(R.id.tv_group_name);
					tvMembers.setText("成员：" + TextUtils.join("、", names));
					tvMembers.setVisibility(View.VISIBLE);
					// Rows already drawn with raw chat ids are redrawn with the names now known.
					adapter.notifyDataSetChanged();
				}
			} else {
				ToastUtil.makeShortText(this, bundle.getString("message"));
			}
			break;
		}
	}

	/**
	 * Every method reads conversation.getAllMessages() afresh, so messages that arrived meanwhile
	 * show on the next notify.
	 */
	private class MessageAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return conversation.getAllMessages().size();
		}

		@Override
		public EMMessage getItem(int position) {
			return conversation.getAllMessages().get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Two view types, sent (0) and received (1), so a recycled row always has the layout
			// of the same direction.
			return 2;
		}

		@Override
		public int getItemViewType(int position) {
			return getItem(position).direct == EMMessage.Direct.SEND ? 0 : 1;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			EMMessage message = getItem(position);
			boolean sent = message.direct == EMMessage.Direct.SEND;
			// Layout and avatar tap are set only on inflation; recycled rows keep them, which
			// matches because the view type fixes the direction and chatType is fixed for the
			// screen.
			if (convertView == null) {
				convertView = getLayoutInflater().inflate(
						sent ? R.layout.row_sent_message : R.layout.row_received_message, parent, false);
				// Only received rows in single chat get the avatar tap, which opens the peer's
				// page with uid and identity.
				if (!sent && chatType != CHATTYPE_GROUP) {
					AvatarTogoUtils.togo(ctx, convertView.findViewById(R.id.iv_userhead), uid, identity);
				}
			}
			((TextView) convertView.findViewById(R.id.tv_chatcontent)).setText(message.getText());
			ImageView head = (ImageView) convertView.findViewById(R.id.iv_userhead);
			if (sent) {
				BitmapUtil.displayHeader(ctx, head, UserInfo.instance(ctx).getLogo());
			} else if (chatType == CHATTYPE_GROUP) {
				// 群聊里显示发送者
				TextView from = (TextView) convertView.findViewById(R.id.tv_userid);
				from.setVisibility(View.VISIBLE);
				String name = memberNames.get(message.getFrom());
				// Until the profiles load, or for a sender not among them, the raw chat id is
				// shown.
				from.setText(name == null ? message.getFrom() : name);
				// A group sender's avatar is shown with a null logo, as no per-member logo is kept
				// here.
				BitmapUtil.displayHeader(ctx, head, null);
			} else {
				BitmapUtil.displayHeader(ctx, head, toChatUserLogo);
			}
			return convertView;
		}
	}
}
