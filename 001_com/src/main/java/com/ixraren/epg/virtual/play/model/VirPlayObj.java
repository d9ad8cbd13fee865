/*
 * Play reply as a BoxPlay, holding result, info, next, step, weburl, query and the play section.
 * The ft methods all work from the one list chosen by getMuObjs, so getFtList, checkFtExist,
 * getVideoUrl, checkIfCanPlay and the higher and lower lookups agree on which streams exist.
 * Several BoxPlay methods return fixed values.
 */
package com.ixraren.epg.virtual.play.model;

import com.ixraren.epg.play.model.BoxPlay;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VirPlayObj implements BoxPlay ,Serializable{

	private static final long serialVersionUID = -8671L;
	private boolean result;
	private String info;
	private String next;
	private int step;
	private String weburl;
	private List<QueryObj> query;
	private PlaySectionObj play;
	public VirPlayObj(){}
	
	public VirPlayObj(boolean result, String info, String next, int step,
			String weburl,List<QueryObj> query,PlaySectionObj play) {
		super();
		this.result = result;
		this.info = info;
		this.next = next;
		this.step = step;
		this.weburl = weburl;
		this.query = query;
		this.play=play;
	}
	
	/**
	 * Picks the m3u list only when defaulttype is m3u8 and that list is non-empty, else the m4u
	 * list when non-empty, else null; so m3u8 with an empty m3u falls back to m4u.
	 */
	private List<MuObj> getMuObjs(){
		if(play!=null){
			if("m3u8".equals(play.getDefaulttype())){
				List<MuObj> muobjs = play.getM3u();
				if(muobjs!=null&&muobjs.size()>0)
					return muobjs;
			}
			List<MuObj> muobjs = play.getM4u();
			if(muobjs!=null&&muobjs.size()>0)
				return muobjs;
		}
		return null;
	}
	
	@Override
	public boolean checkFtExist(int ft) {
		List<Integer> fts = getFtList();
		if(fts!=null&&fts.size()>0){
			for(int f:fts){
				if(ft==f){
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public boolean checkIfCanPlay(int ft) {
		// Playable means a non-null, non-empty url for that ft.
		String url = getVideoUrl(ft);
		if(url==null||"".equals(url)){
			return false;
		}
		return true;
	}

	@Override
	public int getEndTime() {
		return 0;
	}

	@Override
	public String getError() {
		return info;
	}

	@Override
	public List<Integer> getFtList() {
		// Null rather than empty when getMuObjs finds no list; otherwise the fts in list order,
		// duplicates kept.
		List<Integer> result=null;
		List<MuObj> muobjs = getMuObjs();
		if(muobjs!=null){
			result=new ArrayList<Integer>();
			for(MuObj muobj : muobjs){
				result.add(muobj.getFt());
			}
		}
		return result;
	}

	@Override
	public int getHigherFt(int ft) {
		List<Integer> fts = getFtList();
		// Keeps the smallest ft above the one asked; with fts 1,2,3 and ft 1 this gives 2, and
		// with ft 3 it gives -1.
		int result=ft;
		if(fts!=null&&fts.size()>0){
			for(int f:fts){
				// result==ft stands for none found yet, so the first f above ft is taken, and
				// after that only smaller ones still above ft replace it.
				if(f>ft&&(result==ft||result>f)){
					result=f;
				}
			}
			if(result!=ft){
				return result;
			}
		}
		return -1;
	}

	public String getInfo() {
		return info;
	}

	@Override
	public int getLowerFt(int ft) {
		List<Integer> fts = getFtList();
		// The smallest ft below the given one, else -1.
		int result=ft;
		if(fts!=null&&fts.size()>0){
			// With fts 1,2,3 and ft 3 this gives 1, not 2; with ft 1 nothing is smaller and -1 is
			// returned.
			for(int f:fts){
				if(result>f){
					result=f;
				}
			}
			if(result!=ft){
				return result;
			}
		}
		return -1;
	}

	public String getNext() {
		return next;
	}

	public PlaySectionObj getPlay() {
		return play;
	}

	public List<QueryObj> getQuery() {
		return query;
	}

	public boolean getResult() {
		return result;
	}


	public int getStep() {
		return step;
	}

	@Override
	public long getStrTime() {
		return 0;
	}

	@Override
	public String getTitle() {
		return "";
	}

	@Override
	public String getVideoUrl(int ft) {
		// The first entry with a matching ft wins; no match or no list gives null.
		List<MuObj> muobjs = getMuObjs();
		if(muobjs!=null&&muobjs.size()>0){
			for(MuObj mu:muobjs){
				if(mu.getFt()==ft){
					return mu.getUrl();
				}
			}
		}
		return null;
	}

	@Override
	public String getVt() {
		return null;
	}

	public String getWeburl() {
		return weburl;
	}

	@Override
	public boolean isZalneRa2() {
		return false;
	}

	@Override
	public boolean isPPVod() {
		return true;
	}

	@Override
	public void setError(String info) {
		
	}

	public void setInfo(String info) {
		this.info = info;
	}

	public void setNext(String next) {
		this.next = next;
	}

	public void setPlay(PlaySectionObj play) {
		this.play = play;
	}

	public void setQuery(List<QueryObj> query) {
		this.query = query;
	}

	public void setResult(boolean result) {
		this.result = result;
	}

	public void setStep(int step) {
		this.step = step;
	}

	public void setWeburl(String weburl) {
		this.weburl = weburl;
	}

	@Override
	public String toString() {
		return "VirPlayObj [result=" + result + ", info=" + info + ", next="
				+ next + ", step=" + step + ", weburl=" + weburl + ", query="
				+ query + ", play=" + play + "]";
	}
}
