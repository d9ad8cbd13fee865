/*
 * Picks an ad policy string for one playback position by evaluating a policy XML of nested
 * If/Then/Else rules against the video length (vlen) and watch time (slen) given to the
 * constructor. parsePolicy is the entry point: it parses xmlContent and fills VastAdPolicy from
 * NoAdConditions and Extends. It then picks the rule branch under LinearRules for the position and
 * hands it to matchStrategy. From there parseIfBlock evaluates the condition through
 * logicCondition and ifCondition, and throughThenElseXML follows Then or Else, re-entering
 * parseIfBlock for each nested If. The chosen policy text builds up in policystr, which falls back
 * to NO_STRATEGY when a branch is missing.
 */
package com.zalnera.android.ad.vast;

import com.zalnera.android.ad.AdPosition;
import com.zalnera.android.ad.vast.model.VastAdPolicy;
import com.zalnera.android.network.ParseUtil;
import com.zalnera.android.util.LogUtils;

import java.util.Iterator;

import org.dom4j.Document;
import org.dom4j.DocumentException;
import org.dom4j.DocumentHelper;
import org.dom4j.Element;

public class VastAdPolicyParser {

    /**
     * Sentinel that noPolicySetting stores whenever no Ad element can be reached.
     */
    public static String NO_STRATEGY = "NO_STRATEGY";
    public static String PAUSE_AD_POLICY = "maxc=1&maxl=60";
    /**
     * Used when the position matches no known roll type, or when parsing yields no document.
     */
    private String defaultstr = "maxl=60&maxc=1";
    private Document xml;
    private VastAdPolicy vastAdPolicy;

    /**
     * The If/Then/Else trio that parseIfBlock reads; each nested If overwrites all three before
     * parseIfBlock runs again.
     */
    private Element blockIf;
    private Element blockThen;
    private Element blockElse;

    /**
     * Actual values that ProgramVideoLength and WatchTimeSinceLastAd are compared against;
     * parsePolicy replaces negatives with 180000 (3 min in ms).
     */
    private long vlen;
    private long slen;
    private String pos;
    private String policystr;

    private String xmlContent;

    /**
     * Switches preroll from the OnStart rules to the OnCache rules.
     */
    private boolean isLocalPlay = false;

    public VastAdPolicyParser(long vlen, long slen, String pos, String result, boolean isLocalPlay) {
        this.vlen = vlen;
        this.slen = slen;
        this.pos = pos;
        this.vastAdPolicy = new VastAdPolicy();
        this.xmlContent = result;
        this.isLocalPlay = isLocalPlay;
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
     * Leaf test: the element name picks the measured value, and its first child's name picks the
     * operator, whose text is the threshold. Example: ProgramVideoLength holding GreaterThan
     * 600000, with vlen 900000, gives valueCompare("GreaterThan", 600000, 900000), which is true.
     */
    public boolean ifCondition(Element ele) {
        String name = ele.getName();
        String childName = null;
        String firstValue = null;

        boolean ifconditionflag = false;
        // Only the first child is read; any further children are ignored.
        Iterator<Element> subchildrenit = ele.elementIterator();// if 下的子节点
        if (subchildrenit.hasNext()) { // 应该只有一个
            Element subele = subchildrenit.next();
            childName = subele.getName();
            firstValue = subele.getTextTrim();
        }
        // The same threshold and operator scheme serves both measured lengths; only DecisionRatio
        // reads the element's own text instead of a child.
        if (name.equals("ProgramVideoLength"))
            ifconditionflag = valueCompare(childName, Integer.parseInt(firstValue), vlen);
        else if (name.equals("WatchTimeSinceLastAd"))
            ifconditionflag = valueCompare(childName, Integer.parseInt(firstValue), slen);
        else if (name.equals("DecisionRatio"))
            ifconditionflag = valueCompare("LessThanOrEqualTo", Integer.parseInt(ele.getTextTrim()), (int) (Math.random() * 100));
        else if (name.equals("TimeSinceLastAd"))
            ifconditionflag = true;
        else if (name.equals("AdPlayedTime"))
            ifconditionflag = true;
        else if (name.equals("AdPlayedCount"))
            ifconditionflag = true;
        else if (name.equals("PreRollAdPlayedTime"))
            ifconditionflag = true;
        else if (name.equals("MidRollAdPlayedTime"))
            ifconditionflag = true;
        else if (name.equals("IsSerial"))
            ifconditionflag = true;
        else
            ifconditionflag = true;

        return ifconditionflag;
    }

    /**
     * Combines child results for And, Or and Not with short-circuiting. bval holds the last child
     * evaluated, so And ends false at the first false and Or ends true at the first true. An
     * element with no children yields false.
     */
    public boolean logicCondition(Element root) {
        String name = root.getName();
        boolean bval = false;

        for (Iterator<Element> it = root.elementIterator(); it.hasNext();) {
            Element ele = it.next();

            boolean onebool = false;
            String tmpstr = ele.getName();
            // Nested combinators recurse; everything else is treated as a leaf condition.
            if (tmpstr.equals("And") || tmpstr.equals("Or") || tmpstr.equals("Not"))
                onebool = logicCondition(ele);
            else
                onebool = ifCondition(ele);

            if (name.equals("And")) {
                bval = onebool;
                if (!onebool) {
                    break;
                }
            } else if (name.equals("Or")) {
                bval = onebool;
                if (onebool) {
                    break;
                }
            } else if (name.equals("Not")) {
                // Not negates only its first child.
                bval = !onebool;
                break; // 应该只有一个条件
            }

        }
        return bval;
    }

    /**
     * 根据Linear rules进行匹配选出相应policy
     * 
     * @param ele
     */
    public void matchStrategy(Element ele) {
        // A missing or empty rule element means no policy for this position.
        if (ele == null) {
            noPolicySetting();
            return;
        }
        Iterator<Element> loonst = ele.elementIterator();

        if (!loonst.hasNext()) // 单条标签为空
        {
            noPolicySetting();
            return;
        }

        // A direct Ad wins over any If in the same element.
        Element ad = ele.element("Ad");
        if (ad != null) {
            policystr = ad.getStringValue();
        } else {
            Element tmpele = ele.element("If");
            if (tmpele != null) {
                blockIf = ele.element("If");
                blockElse = ele.element("Else");
                blockThen = ele.element("Then");
                parseIfBlock();
            } else {
                noPolicySetting();
            }
        }
    }

    public void noPolicySetting() {
        policystr = NO_STRATEGY;
    }

    /**
     * Only one top-level combinator is used, with And checked before Or and Or before Not. Without
     * one, the first child is evaluated as a single leaf; an If with no children is false and goes
     * to Else.
     */
    public void parseIfBlock() {
        boolean ifbool = false;
        if (blockIf.element("And") != null) {
            ifbool = logicCondition(blockIf.element("And"));
        } else if (blockIf.element("Or") != null) {
            ifbool = logicCondition(blockIf.element("Or"));
        } else if (blockIf.element("Not") != null) {
            ifbool = logicCondition(blockIf.element("Not"));
        } else {
            for (Iterator<Element> ifIt = blockIf.elementIterator(); ifIt.hasNext();) {
                Element ele = ifIt.next();
                ifbool = ifCondition(ele);
                break;
            }
        }

        // The branch may hold another If, in which case throughThenElseXML resets the block fields
        // and recurses.
        if (ifbool)
            throughThenElseXML(blockThen);
        else
            throughThenElseXML(blockElse);
    }

    public VastAdPolicy parsePolicy() {
        // Unknown (negative) lengths default to 3 minutes in milliseconds before any comparison.
        if (vlen < 0) {
            vlen = 3 * 60 * 1000;
        }
        if (slen < 0) {
            slen = 3 * 60 * 1000;
        }

        try {
            xml = DocumentHelper.parseText(xmlContent);
            if (xml == null) {
                // Preroll with vlen of at least 300 gets "maxl=48&maxc=2"; every other position
                // gets defaultstr.
                if (pos.equals(AdPosition.VAST_PREROLL_AD)) {
                    if (vlen >= 300) {
                        policystr = "maxl=48&maxc=2";
                    } else {
                        policystr = defaultstr;
                    }
                } else {
                    policystr = defaultstr;
                }
            } else {
                Element root = xml.getRootElement();

                // 首先获取不投放广告的条件
                Element noAdElement = root.element("NoAdConditions");
                // registTimeLength is taken from the LessThanOrEqualTo child of RegistTimeLength.
                if (noAdElement != null) {
                    Element registTimeLength = noAdElement.element("RegistTimeLength");
                    vastAdPolicy.registTimeLength = ParseUtil.parseLong(registTimeLength.element("LessThanOrEqualTo").getTextTrim());
                }
                
                // 视频缓存的概率
                try {
					Element extendsEle = root.element("Extends");
					if (extendsEle != null) {
						Element videoCached = extendsEle.element("CachedVideoAdsPosibility");
						vastAdPolicy.CachedVideoAdsPosibility = (videoCached != null) ? ParseUtil.parseFloat(extendsEle.element("CachedVideoAdsPosibility").getStringValue(), 0.0f) : 0.0f;
						LogUtils.debug("~~CachedVideoAdsPosibility~~~" + vastAdPolicy.CachedVideoAdsPosibility);
					}
				} catch (Exception e) {
				}

                Element targetEle = null;
                Element linearRules = null;
                if (vlen < 0) {
                    targetEle = root.element("Timeouts"); // 不需要linearRules了，可以直接上label去找
                } else {
                    // Preroll uses OnStart for online play and OnCache for local play, midroll
                    // uses OnMidRollPoint and endroll uses OnStop. Any other position returns
                    // defaultstr without evaluating rules.
                    if (pos.equals(AdPosition.VAST_PREROLL_AD) && !isLocalPlay) { // preroll
                        linearRules = root.element("LinearRules");
                        targetEle = linearRules.element("OnStart");
                    } else if (pos.equals(AdPosition.VAST_PREROLL_AD) && isLocalPlay) { // 本地播放取出缓存前贴
                        linearRules = root.element("LinearRules");
                        targetEle = linearRules.element("OnCache");
                    } else if (pos.equals(AdPosition.VAST_MIDROLL_AD)) { // midroll
                        linearRules = root.element("LinearRules");
                        targetEle = linearRules.element("OnMidRollPoint");
                    } else if (pos.equals(AdPosition.VAST_ENDROLL_AD)) { // endroll
                        linearRules = root.element("LinearRules");
                        targetEle = linearRules.element("OnStop");
                    } else {
                        policystr = defaultstr;
                        vastAdPolicy.policystr = policystr;
                        return vastAdPolicy;
                    }
                }

                matchStrategy(targetEle);

            }
        } catch (DocumentException e) {
            e.printStackTrace();
            noPolicySetting();
        }
        // The result is copied into the returned model only here and in the early return above.
        vastAdPolicy.policystr = policystr;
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
     * Follows a Then or Else branch. A missing branch, such as an If with no Else taken on false,
     * yields NO_STRATEGY, and a nested If takes precedence over an Ad.
     */
    public void throughThenElseXML(Element ele) {
        if (ele == null) {
            noPolicySetting();
            return;
        }

        Element elem = ele.element("If");
        if (elem != null) {
            blockIf = ele.element("If");
            blockElse = ele.element("Else");
            blockThen = ele.element("Then");
            parseIfBlock();
        } else {
            elem = ele.element("Ad");
            if (elem != null) {
                policystr = elem.getStringValue();
            } else {
                noPolicySetting();
            }
        }
    }

    /**
     * x is the measured value and y the threshold; the operator name is matched without regard to
     * case. Example: GreaterThanOrEqualTo with y=600000 and x=500000 gives false. An unrecognised
     * operator leaves the result true.
     */
    public boolean valueCompare(String name, long y, long x) {
        boolean bval = true;

        name = name.toLowerCase();
        if (name.equals("greaterthanorequalto")) {
            if (x < y) {
                bval = false;
            }
        } else if (name.equals("lessthanorequalto")) {
            if (x > y)
                bval = false;
        } else if (name.equals("greaterthan")) {
            if (x <= y)
                bval = false;
        } else if (name.equals("lessthan")) {
            if (x >= y)
                bval = false;
        } else if (name.equals("equalto")) {
            if (x != y)
                bval = false;
        }
        return bval;
    }
}
