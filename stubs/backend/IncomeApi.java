/*
 * Answers each income route by first resolving the caller through account(), which maps the token
 * to a user via Backend.byToken and that user's id to an Account, creating and storing an empty
 * one on first use; so among routes that use account(), an unknown token is the only case that
 * gets "403". Paged lists go through page(), which clamps offset and offset+count to the list size
 * and returns a copy: offset 5 and count 10 on a 3-item list gives from 3, to 3, an empty list.
 * Reward money and total income are summed from the records on each request; only withDraw changes
 * the balance, and it puts its record at the front.
 */
package backend;

import com.ixrovel.ddtc.entity.IncomeAccount;
import com.ixrovel.ddtc.entity.LockCost;
import com.ixrovel.ddtc.entity.MemberMonthRecord;
import com.ixrovel.ddtc.entity.MonthRecord;
import com.ixrovel.ddtc.entity.RentRecord;
import com.ixrovel.ddtc.entity.RewardRecord;
import com.ixrovel.ddtc.entity.WithDrawRecord;
import com.ixrovel.ddtc.response.AccountSummaryResponse;
import com.ixrovel.ddtc.response.ChangeIncomeAccountResponse;
import com.ixrovel.ddtc.response.QueryLockCostResponse;
import com.ixrovel.ddtc.response.QueryMemberMonthRecordsResponse;
import com.ixrovel.ddtc.response.QueryRentableSumRecordsResponse;
import com.ixrovel.ddtc.response.QueryRewardMoneyResponse;
import com.ixrovel.ddtc.response.QueryRewardRecordsResponse;
import com.ixrovel.ddtc.response.QueryUnPaidRentRecordsResponse;
import com.ixrovel.ddtc.response.QueryUserMemberTypeResponse;
import com.ixrovel.ddtc.response.QueryWithDrawRecordsResponse;
import com.ixrovel.ddtc.response.QueryWithDrawableMoneyResponse;
import com.ixrovel.ddtc.response.RentRecordResponse;
import com.ixrovel.ddtc.response.WithDrawResponse;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Part of the server stand-in: an owner's income. Each owner's rent records, rewards, lock prices,
 * withdrawable balance, withdrawals, member agreements and sharing by month, seeded from
 * seed-income.json; the income account is the user's own (UserInfo.incomeAccount). A withdrawal
 * lowers the balance and shows in the withdrawals; one above the balance is refused. Amounts are in
 * fen; lists are kept newest first.
 */
class IncomeApi {

    /** One owner's money and records. */
    static class Account {
        long balance;
        long outcomeBalance;
        List<RentRecord> rentRecords = new ArrayList<RentRecord>();
        List<RentRecord> unPaidRecords = new ArrayList<RentRecord>();
        List<RewardRecord> rewardRecords = new ArrayList<RewardRecord>();
        List<LockCost> lockCosts = new ArrayList<LockCost>();
        List<WithDrawRecord> withdrawRecords = new ArrayList<WithDrawRecord>();
        Map<String, String> memberTypes = new HashMap<String, String>();
        List<MemberMonthRecord> memberMonthRecords = new ArrayList<MemberMonthRecord>();
        List<MonthRecord> rentableMonths = new ArrayList<MonthRecord>();
    }

    static class Seed {
        Map<String, Account> accounts;
    }

    final Backend mBackend;
    final Map<String, Account> mAccounts;

    private IncomeApi(Backend backend) {
        mBackend = backend;
        mAccounts = Backend.seed("seed-income.json", Seed.class).accounts;
    }

    static void install(Backend b) {
        IncomeApi api = new IncomeApi(b);
        b.route("/ddServer/user/queryWithDrawableMoney", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new QueryWithDrawableMoneyResponse(), "403");
            QueryWithDrawableMoneyResponse resp = Backend.ok(new QueryWithDrawableMoneyResponse());
            resp.money = String.valueOf(a.balance);
            return resp;
        });
        b.route("/ddServer/user/queryRewardMoney", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new QueryRewardMoneyResponse(), "403");
            long sum = 0;
            for (RewardRecord r : a.rewardRecords) sum += Long.parseLong(r.money);
            QueryRewardMoneyResponse resp = Backend.ok(new QueryRewardMoneyResponse());
            resp.money = String.valueOf(sum);
            return resp;
        });
        b.route("/ddServer/user/accountSummary", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new AccountSummaryResponse(), "403");
            long income = 0;
            for (RentRecord r : a.rentRecords) income += Long.parseLong(r.fee);
            AccountSummaryResponse resp = Backend.ok(new AccountSummaryResponse());
            resp.incomeBalance = String.valueOf(a.balance);
            resp.outcomeBalance = String.valueOf(a.outcomeBalance);
            resp.totalIncome = String.valueOf(income);
            return resp;
        });
        b.route("/ddServer/user/queryRewardRecords", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new QueryRewardRecordsResponse(), "403");
            QueryRewardRecordsResponse resp = Backend.ok(new QueryRewardRecordsResponse());
            resp.rewardRecords = page(a.rewardRecords, p);
            return resp;
        });
        b.route("/ddServer/user/queryRentRecords", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new RentRecordResponse(), "403");
            RentRecordResponse resp = Backend.ok(new RentRecordResponse());
            resp.rentRecords = page(a.rentRecords, p);
            return resp;
        });
        b.route("/ddServer/user/queryLockCost", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new QueryLockCostResponse(), "403");
            QueryLockCostResponse resp = Backend.ok(new QueryLockCostResponse());
            resp.lockCosts = page(a.lockCosts, p);
            return resp;
        });
        b.route("/ddServer/user/queryUnPaidRentRecords", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new QueryUnPaidRentRecordsResponse(), "403");
            QueryUnPaidRentRecordsResponse resp = Backend.ok(new QueryUnPaidRentRecordsResponse());
            resp.rentRecords = a.unPaidRecords;
            return resp;
        });
        b.route("/ddServer/user/queryWithDrawRecords", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new QueryWithDrawRecordsResponse(), "403");
            QueryWithDrawRecordsResponse resp = Backend.ok(new QueryWithDrawRecordsResponse());
            resp.withdrawRecords = page(a.withdrawRecords, p);
            return resp;
        });
        b.route("/ddServer/user/withDraw", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new WithDrawResponse(), "403");
            long money = Long.parseLong(p.get("money"));
            if (money > a.balance) {
                WithDrawResponse resp = Backend.error(new WithDrawResponse(), "405");
                resp.errMessage = "可提现金额不足";
                return resp;
            }
            a.balance -= money;
            WithDrawRecord record = new WithDrawRecord();
            record.recordId = "W" + System.nanoTime();
            record.money = String.valueOf(money);
            record.status = WithDrawRecord.Status.processing.name();
            record.requestTime = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
            record.userName = p.get("userName");
            record.accountId = p.get("accountId");
            record.bankName = p.get("bankName");
            a.withdrawRecords.add(0, record);
            return Backend.ok(new WithDrawResponse());
        });
        b.route("/ddServer/user/changeIncomeAccount", p -> {
            Backend.User user = b.byToken(p);
            if (user == null || !user.passwd.equals(p.get("passwd"))) {
                return Backend.error(new ChangeIncomeAccountResponse(), "403");
            }
            user.info.incomeAccount = Backend.GSON.fromJson(p.get("incomeAccount"), IncomeAccount.class);
            return Backend.ok(new ChangeIncomeAccountResponse());
        });
        b.route("/ddServer/user/queryUserMemberType", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new QueryUserMemberTypeResponse(), "403");
            QueryUserMemberTypeResponse resp = Backend.ok(new QueryUserMemberTypeResponse());
            String type = a.memberTypes.get(p.get("lockId"));
            resp.memberType = type == null ? "none" : type;
            return resp;
        });
        b.route("/ddServer/user/queryMemberMonthRecords", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new QueryMemberMonthRecordsResponse(), "403");
            QueryMemberMonthRecordsResponse resp = Backend.ok(new QueryMemberMonthRecordsResponse());
            resp.records = page(a.memberMonthRecords, p);
            return resp;
        });
        b.route("/ddServer/user/queryRentableSumRecords", p -> {
            Account a = api.account(p);
            if (a == null) return Backend.error(new QueryRentableSumRecordsResponse(), "403");
            QueryRentableSumRecordsResponse resp = Backend.ok(new QueryRentableSumRecordsResponse());
            resp.records = a.rentableMonths;
            return resp;
        });
    }

    /** The caller's account, a new empty one for a user with none; null for an unknown token. */
    Account account(Map<String, String> params) {
        Backend.User user = mBackend.byToken(params);
        if (user == null) {
            return null;
        }
        Account a = mAccounts.get(user.info.userid);
        if (a == null) {
            a = new Account();
            mAccounts.put(user.info.userid, a);
        }
        return a;
    }

    /** The part of a list that the fields offset and count ask for. */
    static <T> List<T> page(List<T> list, Map<String, String> params) {
        int from = Math.min(Integer.parseInt(params.get("offset")), list.size());
        int to = Math.min(from + Integer.parseInt(params.get("count")), list.size());
        return new ArrayList<T>(list.subList(from, to));
    }
}
