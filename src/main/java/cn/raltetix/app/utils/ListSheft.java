/*
 * Turns a list into a string and back by Java object serialization wrapped in Base64, so a list
 * can be kept where only text fits. The two methods are inverses of each other; any failure is
 * logged under a fixed tag and gives null.
 */
package cn.raltetix.app.utils;

import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;

@EBean(scope = EBean.Scope.Singleton)
public class ListSheft {
	@Bean
	Utils utils;

	public String SceneList2String(List<?> SceneList) {
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
		ObjectOutputStream objectOutputStream;

		try {
			objectOutputStream = new ObjectOutputStream(byteArrayOutputStream);
			// Every element must be Serializable, otherwise writeObject throws and the method
			// returns null.
			objectOutputStream.writeObject(SceneList);
			// Base64.DEFAULT breaks the output into lines, which decoding with the same flag
			// accepts.
			String SceneListString = new String(Base64.encode(byteArrayOutputStream.toByteArray(),Base64.DEFAULT));
			objectOutputStream.close();
			return SceneListString;
		} catch (Exception e) {
			Log.e("list转换错误", e.toString());
			return null;
		}

	}

	public List<?> String2SceneList(String SceneListString) {
		List<?> SceneList;
		try {
			// A null argument throws here and is caught, so the method returns null.
			byte[] mobileBytes = Base64.decode(SceneListString.getBytes(),
					Base64.DEFAULT);
			ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(
					mobileBytes);
			ObjectInputStream objectInputStream = new ObjectInputStream(
					byteArrayInputStream);
			SceneList = (List<?>) objectInputStream.readObject();
			objectInputStream.close();
			return SceneList;
		} catch (Exception e) {
			Log.e("list转换错误", e.toString());
			return null;
		}

	}
}
