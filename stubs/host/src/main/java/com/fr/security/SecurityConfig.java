// Stand-in for the host platform: security settings (front-end seed, SM4 key, public link token key);
// the seed and SM4 key are generated once and kept; the watermark over templates.
package com.fr.security;

import com.fr.config.ConfigContext;
import com.fr.config.DefaultConfiguration;
import com.fr.config.Identifier;
import com.fr.config.holder.Conf;
import com.fr.config.holder.factory.Holders;
import com.fr.decision.webservice.bean.security.WatermarkBean;

import java.security.SecureRandom;

public class SecurityConfig extends DefaultConfiguration {

    private static final SecureRandom RANDOM = new SecureRandom();

    @Identifier("frontSeed")
    private Conf<String> frontSeed = Holders.simple(randomHex(16));

    @Identifier("sm4Key")
    private Conf<String> sm4Key = Holders.simple(randomHex(16));

    @Identifier("publicLinkTokenKey")
    private Conf<String> publicLinkTokenKey = Holders.simple(null);

    /**
     * Base64 key the platform's login tokens are signed with.
     */
    @Identifier("tokenKey")
    private Conf<String> tokenKey = Holders.simple(java.util.Base64.getEncoder().encodeToString(randomHex(32).getBytes()));

    @Identifier("watermarkValid")
    private Conf<Boolean> watermarkValid = Holders.simple(false);

    @Identifier("watermarkText")
    private Conf<String> watermarkText = Holders.simple(null);

    public static SecurityConfig getInstance() {
        return ConfigContext.getConfigInstance(SecurityConfig.class);
    }

    static String randomHex(int length) {
        StringBuilder sb = new StringBuilder();
        while (sb.length() < length) {
            sb.append(Integer.toHexString(RANDOM.nextInt(16)));
        }
        return sb.toString();
    }

    public String getFrontSeed() {
        return frontSeed.get();
    }

    public void setFrontSeed(String seed) {
        frontSeed.set(seed);
    }

    public String getSM4Key() {
        return sm4Key.get();
    }

    public void setSM4Key(String key) {
        sm4Key.set(key);
    }

    public String getTokenKey() {
        return tokenKey.get();
    }

    public String getPublicLinkTokenKey() {
        return publicLinkTokenKey.get();
    }

    public void setPublicLinkTokenKey(String key) {
        publicLinkTokenKey.set(key);
    }

    /**
     * @return a new bean of the watermark setting on each call
     */
    public WatermarkBean getWatermark() {
        return new WatermarkBean(Boolean.TRUE.equals(watermarkValid.get()), watermarkText.get());
    }

    public void setWatermark(WatermarkBean watermark) {
        watermarkValid.set(watermark != null && watermark.isValid());
        watermarkText.set(watermark == null ? null : watermark.getText());
    }
}
