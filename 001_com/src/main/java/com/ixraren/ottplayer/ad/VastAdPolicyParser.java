/*
 * Turns a VAST policy XML string into an AdPolicy carrying a policy string such as maxc=1&maxl=60.
 * parsePolicy parses the XML, records RegistTimeLength, and picks LinearRules/OnStart for pre-roll
 * or OnStop for an empty position. matchStrategy then takes an Ad element's text directly or
 * evaluates an If block. In an If block, parseIfBlock, logicCondition, ifCondition and
 * valueCompare choose Then or Else, descending into nested If elements. The result lives in
 * policystr until it is copied into the returned AdPolicy, and any exception turns it into
 * NO_STRATEGY.
 */
package com.ixraren.ottplayer.ad;

import com.ixraren.protocols.utils.ParseUtil;

import java.io.StringReader;
import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.Element;
import org.dom4j.io.SAXReader;
import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * 解析vast返回的xml广告策略
 */
public class VastAdPolicyParser {

	public static String NO_STRATEGY = "NO_STRATEGY";
	public static String PAUSE_AD_POLICY = "maxc=1&maxl=60";
	
	/**
	 * throughThenElseXML overwrites the three block fields when it enters a nested If, so
	 * parseIfBlock always decides the innermost block reached.
	 */
	private Document xml;
	private Element blockIf;
	private Element blockElse;
	private Element blockThen;
	//默认策略(for vast)
	private String defaultstr = "maxl=60&maxc=1";
	
	private long vlen;//播放视频的长度
	private long slen;//上次观看广告后，持续观看的时长
	private String pos;//广告位置
	private String policystr;//最终返回的广告策略
	
	private AdPolicy vastAdPolicy;
	private String xmlContent;
	
	public VastAdPolicyParser(long vlen, long slen,String pos, String xmlContent, boolean ifThroughDetect) {
		this.vlen = vlen;
		this.slen = slen;
		this.pos = pos;
		this.vastAdPolicy = new AdPolicy();
		this.xmlContent = xmlContent;
	}
	
	public String getPolicystr() {
		return policystr;
	}

	public String getPos() {
		return pos;
	}
	public long getSlen() {
		return slen;
	}
	public long getVlen() {
		return vlen;
	}

	/**
	 * 解析条件判断
	 * @param node
	 * @return
	 */
	public boolean ifCondition(Element node){
		
		// The condition kind is the element's own name. For the length kinds, the first child's
		// name is the operator and its trimmed text is the threshold, e.g. ProgramVideoLength
		// holding GreaterThan with text 300.
		String operation = node.getName();//与类别
		String attValue = null;//属性值
		String tag = null;//标签名
		
		//只取第一个子节点
		Iterator<?> iter = node.elementIterator();
		if(iter.hasNext()){
			Element element = (Element)iter.next();
			tag = element.getName();
			attValue = element.getTextTrim();
		}
		
		
		// Only the two lengths and DecisionRatio are tested; every other kind counts as true.
		// DecisionRatio reads the node's own text as a percentage and passes when a random 0..99
		// is at most that value, so 30 passes on 31 of 100 draws. A missing or non-numeric
		// threshold makes parseInt throw, which parsePolicy turns into NO_STRATEGY.
		if(operation.equals("ProgramVideoLength")){
			return valueCompare(tag, Integer.parseInt(attValue), vlen);
		}else if(operation.equals("WatchTimeSinceLastAd")){
			return valueCompare(tag, Integer.parseInt(attValue), slen);
		}else if(operation.equals("DecisionRatio")){
			//随机数
			return valueCompare("LessThanOrEqualTo", Integer.parseInt(node.getTextTrim()),(int) (Math.random() * 100));
		}else if(operation.equals("TimeSinceLastAd")){
			return true;
		}else if(operation.equals("AdPlayedTime")){
			return true;
		}else if(operation.equals("AdPlayedCount")){
			return true;
		}else if(operation.equals("PreRollAdPlayedTime")){
			return true;
		}else if(operation.equals("MidRollAdPlayedTime")){
			return true;
		}else if(operation.equals("IsSerial")){
			return true;
		}else{
			//默认逻辑成立
			return true;
		}
		
	}
	

	/**
	 * 解析逻辑判断
	 * @param node
	 * @return
	 */
	public boolean logicCondition(Element node){
		
		String operation = node.getName();
		
		// Starting at false means an And or Or with no child elements, or an unknown operation
		// name, evaluates to false.
		boolean flag = false;
		
		//多个子节点
		for(Iterator<?> iter = node.elementIterator();iter.hasNext();){
			
			boolean left = false;//左操作数
			
			Element element = (Element)iter.next();
			String tag = element.getName();
			if(tag.equals("And")||tag.equals("Or")||tag.equals("Not")){
				//逻辑判断，递归
				left = logicCondition(element);
			}else{
				//条件判断
				left = ifCondition(element);
			}
			
			// And stops at the first false child and Or at the first true one; if nothing
			// short-circuits, flag holds the last child's value, which is true for And and false
			// for Or.
			if(operation.equals("And")){
				if(left!=true){
					//短路
					flag = left;
					break;
				}else{
					//执行后续判断
				}
			}else if(operation.equals("Or")){
				if(left==true){
					//短路
					flag = left;
					break;
				}else{
					//执行后续判断
				}
			}else if(operation.equals("Not")){
				// Not negates only its first child and ignores the rest.
				return !left;
			}else{
				//其他类别不影响结果
				continue;
			}
			
			flag = left;
			
		}
		
		return flag;
		
	}
	
	
	
	/**
	 * 匹配广告策略。如果没有，Ad节点不存在或者没有ad的节点不存在，则直接无策略；
	 * 如果Ad节点存在，则返回ad的策略。如果Ad节点不存在，初始化前三个；
	 * 继续处理if节点，判断then、else的信息
	 * @param rootelement
	 */
	public void matchStrategy(Element rootelement){
		
		//当前element的子节点数目
		int childnum = rootelement.elementIterator().hasNext()? 1:0;
		//如果节点下没有子节点 则无策略
		if(childnum==0){
			noPolicySetting();
		}else{
			
			//节点子节点下存在ad节点 返回ad的策略
			Element ad = rootelement.element("Ad");
			// An Ad child takes precedence over an If sibling, and its whole text content becomes
			// the policy.
			if(ad!=null){
				policystr = ad.getStringValue();
			}else{
				//not ad
				
				if(rootelement.element("If")!=null){
					//for OnStart or OnStop
					
					this.blockIf = rootelement.element("If");
					// Then and Else may be absent; throughThenElseXML turns a missing branch into
					// NO_STRATEGY.
					this.blockElse = rootelement.element("Else");
					this.blockThen = rootelement.element("Then");
					
					//解析if节点
					parseIfBlock();
					
				}else{
					//not match-strategy-rules
					noPolicySetting();
				}
				
			}
			
		}
		
	}
	
	/**
	 * policystr = NO_STRATEGY
	 */
	public void noPolicySetting(){
		policystr = NO_STRATEGY;
	}
	
	
	/**
	 * if -> else、then
	 */
	public void parseIfBlock(){
		
		boolean ifflag = false;
		
		// Only one top-level operator is used, checked in the order And, Or, Not. Without one, the
		// first child is a plain condition, and an empty If leaves ifflag false so Else runs.
		if(blockIf.element("And")!=null){
			ifflag = logicCondition(blockIf.element("And"));;
		}else if(blockIf.element("Or")!=null){
			ifflag = logicCondition(blockIf.element("Or"));;
		}else if(blockIf.element("Not")!=null){
			ifflag = logicCondition(blockIf.element("Not"));;
		}else{
			//存在条件判断，取第一个子节点
			Iterator<?> childiter = blockIf.elementIterator();
			if(childiter.hasNext()){
				Element element = (Element) childiter.next();
				ifflag = ifCondition(element);
			}
		}
		
		//if
		if(ifflag){
			//then
			throughThenElseXML(blockThen);
		}else{
			//else
			throughThenElseXML(blockElse);
		}
		
		
	}
	
	
	
	
	/**
	 * 解析广告策略：
	 * 1.如果返回的数据为空,使用默认策略；解析出错则无策略
	 * 2.如果返回的数据正常，根节点“if”->"and"->"条件判断"
	 * 判断的逻辑主要提供vlen length，根据end标签进行嵌套遍历
	 * @return
	 */
	public AdPolicy parsePolicy(){
		
		// Negative lengths become 3 * 60 * 1000 = 180000 before any comparison, so -1 is tested as
		// 180000.
		if(vlen < 0){
			vlen = 3 * 60 * 1000;
		}
		if(slen < 0){
			slen = 3 * 60 * 1000;
		}
		try {
            // 将字符串转为XML，不解析外部实体
            SAXReader reader = new SAXReader();
            // Every external entity resolves to empty input, so DOCTYPE references in the policy
            // XML are not fetched.
            reader.setEntityResolver(new EntityResolver() {
                @Override
                public InputSource resolveEntity(String publicId, String systemId) {
                    return new InputSource(new StringReader(""));
                }
            });
            xml = reader.read(new StringReader(xmlContent));

 		   	//如果xml为空，则根据pos和vlen判断策略
            if (xml == null) {
            	if (pos.equals(AdPosition.VAST_PREROLL_AD)) {
            		// 如果视频长度>=300，则投两次；否则投一次
            		policystr = vlen < 300 ? defaultstr : "maxl=30&maxc=2";
            	} else {
            		policystr = defaultstr;
            	}
            } else {
            	//否则进行解析
            	// 获取根节点
            	Element rootElement = xml.getRootElement();
            	//获取NoAdConditions节点
            	Element rootNoAdConditions = rootElement.element("NoAdConditions");    
            	if (rootNoAdConditions != null) {
            		// Once NoAdConditions exists, a missing RegistTimeLength or LessThanOrEqualTo
            		// child throws and the result becomes NO_STRATEGY; without NoAdConditions,
            		// registTimeLength stays 0.
            		vastAdPolicy.registTimeLength = ParseUtil.parseLong(rootNoAdConditions.element("RegistTimeLength").element("LessThanOrEqualTo").getTextTrim()); 
            	}
            	
            	if(vlen<0){
					Element Timeouts = rootElement.element("Timeouts");
					matchStrategy(Timeouts);
				}else if (pos.equals(AdPosition.VAST_PREROLL_AD)) {
            		//linearrules下的onstart
            		Element onstart = rootElement.element("LinearRules").element("OnStart");
            		// A missing LinearRules or OnStart yields null from element(), and the
            		// exception that follows is caught below as NO_STRATEGY.
            		matchStrategy(onstart);
            	} else if(pos.equals("")){
            		//linearrules下的onstop
            		Element onstop = rootElement.element("LinearRules").element("OnStop");
            		matchStrategy(onstop);
            	} else {
            		// Any other position skips the XML rules and gets the default maxl=60&maxc=1.
            		policystr = defaultstr;
            	}
            }
        }catch(DocumentException ex){
            ex.printStackTrace();
    		noPolicySetting();
        } catch (Exception e) {
			e.printStackTrace();
			noPolicySetting();
		}
		
		// Every path above assigns policystr, so this call never returns it unset.
		vastAdPolicy.policy =policystr;
		
		return vastAdPolicy;
		
	}
	
	
	
	

	public void setPolicystr(String policystr) {
		this.policystr = policystr;
	}

	public void setPos(String pos) {
		this.pos = pos;
	}

	public void setSlen(int slen) {
		this.slen = slen;
	}

	public void setVlen(int vlen) {
		this.vlen = vlen;
	}

	/**
	 * 解析then、else节点
	 * @param node
	 */
	public void throughThenElseXML(Element node){
		
		// If is checked before Ad, so a branch holding both recurses into the If.
		if(node==null){
			noPolicySetting();
		}else if(node.element("If")!=null){
			//then->if

			this.blockIf = node.element("If");
			this.blockElse = node.element("Else");
			this.blockThen = node.element("Then");
			
			//解析if节点
			parseIfBlock();
			
		}else if(node.element("Ad")!=null){
			policystr = node.element("Ad").getStringValue();
		}else{
			noPolicySetting();
		}
		
	}
	
	
	

	/**
	 * condition条件判断
	 * @param operation
	 * @param value
	 * @param boundary
	 */
	public boolean valueCompare(String operation,long value , long boundary){
		// value is the XML threshold and boundary the measured quantity, so GreaterThanOrEqualTo
		// 300 with vlen 200 is false because 200 < 300. Operator names match case-insensitively,
		// and an unknown operator passes.
		boolean flag = true;
		String tag = operation.toLowerCase();
		
		if(tag.equals("greaterthanorequalto")){
			if(boundary < value){
				flag = false;
			}
		}else if(tag.equals("lessthanorequalto")){
			if(boundary > value){
				flag = false;
			}
		}else if(tag.equals("greaterthan")){
			if(boundary <= value){
				flag = false;
			}
		}else if(tag.equals("lessthan")){
			if(boundary >= value){
				flag = false;
			}
		}else if(tag.equals("equalto")){
			if(boundary!=value){
				flag = false;
			}
		}else{
			//error tag
			flag = true;
		}
		
		return flag;
	}
	
	
}
